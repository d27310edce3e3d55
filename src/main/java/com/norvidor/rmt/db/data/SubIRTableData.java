/*
 * Maps one sub remote row of subIRTable through ORMLite, and is also serializable. Rows of one
 * device share its deviceId, and type selects the kind of remote.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A sub remote of an RM device (a TV, an AC, a custom remote...): its type, name and icon file.
 */
@DatabaseTable(tableName = "subIRTable")
public class SubIRTableData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this on create; LastKey rows are keyed by this id.
     */
    @DatabaseField(generatedId = true)
    private long   id;
    /**
     * A plain long column, so the database does not check that the device exists.
     */
    @DatabaseField
    private long   deviceId;
    @DatabaseField
    private int    type;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
