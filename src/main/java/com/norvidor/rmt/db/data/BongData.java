package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bracelet action: the bracelet trigger (msg_body[1] of its broadcast) it answers.
 */
@DatabaseTable(tableName = "bongTable")
public class BongData {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private int  bongTrigger;

    public long getId() {
        return id;
    }

    public int getBongTrigger() {
        return bongTrigger;
    }

    public void setBongTrigger(int bongTrigger) {
        this.bongTrigger = bongTrigger;
    }
}
