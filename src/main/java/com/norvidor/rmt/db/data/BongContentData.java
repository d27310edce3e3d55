/*
 * Maps one row of bongContentTable. ORMLite fills the fields by reflection, and the column names
 * are the field names that BongContentDataDao queries on.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One device switch of a bracelet action: the stored device (ManageDevice id) and its switch action.
 */
@DatabaseTable(tableName = "bongContentTable")
public class BongContentData {

    /**
     * The database assigns the id on insert; no accessor exposes it here.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Groups rows under their bracelet action; BongContentDataDao.queryBongContentByBongId selects
     * on this column.
     */
    @DatabaseField
    private long bongId;
    @DatabaseField
    private long deviceId;
    /**
     * The switch action is stored as a long, the same type as the ids.
     */
    @DatabaseField
    private long action;

    public long getBongId() {
        return bongId;
    }

    public void setBongId(long bongId) {
        this.bongId = bongId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getAction() {
        return action;
    }

    public void setAction(long action) {
        this.action = action;
    }
}
