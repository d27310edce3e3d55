/*
 * Maps one row of codeTable through ORMLite: a learned IR code tied to a button by buttonId, with
 * its place in that button's sequence and the wait before it is sent.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One learned code of a button; a button sends its codes in order, each after its delay (ms).
 */
@DatabaseTable(tableName = "codeTable")
public class CodeData {

    /**
     * The database fills this in when the row is created, so it stays 0 until then. There is no
     * setter for it.
     */
    @DatabaseField(generatedId = true)
    private long   id;
    @DatabaseField
    private long   buttonId;
    @DatabaseField
    private int    order;
    @DatabaseField
    private int    delay;
    /**
     * Kept as raw bytes in one column and returned without a copy.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] irCode;

    public long getButtonId() {
        return buttonId;
    }

    public void setButtonId(long buttonId) {
        this.buttonId = buttonId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getDelay() {
        return delay;
    }

    public byte[] getIrCode() {
        return irCode;
    }

    public void setIrCode(byte[] irCode) {
        this.irCode = irCode;
    }
}
