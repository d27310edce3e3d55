/*
 * Maps one row of m1NetRadioInfo through ORMLite and can also travel by Java serialization. The
 * database sets the generated id on create, while setId lets a caller force one before an update
 * or delete.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A network radio channel the M1 can play: names, stream address and type (M1Constat.NetRadioId).
 */
@DatabaseTable(tableName = "m1NetRadioInfo")
public class M1NetRadioInfo implements Serializable {

    /**
     * Fixed, so Java serialization does not derive the version from the class shape; keep field
     * changes compatible with earlier copies.
     */
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The shown name and the English name are separate columns, and nothing here picks between
     * them.
     */
    @DatabaseField
    private String channelName;
    @DatabaseField
    private String channelEnName;
    @DatabaseField
    private String channelAddress;
    @DatabaseField
    private int channelType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelEnName() {
        return channelEnName;
    }

    public void setChannelEnName(String channelEnName) {
        this.channelEnName = channelEnName;
    }

    public String getChannelAddress() {
        return channelAddress;
    }

    public void setChannelAddress(String channelAddress) {
        this.channelAddress = channelAddress;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
