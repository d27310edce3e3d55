package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last pressed button of a sub remote, keyed by the sub remote's id.
 */
@DatabaseTable(tableName = "lastKey")
public class LastKey {

    @DatabaseField(id = true)
    private long subIrId;
    @DatabaseField
    private int  buttonIndex;

    public void setSubIrId(long subIrId) {
        this.subIrId = subIrId;
    }

    public int getButtonIndex() {
        return buttonIndex;
    }

    public void setButtonIndex(int buttonIndex) {
        this.buttonIndex = buttonIndex;
    }
}
