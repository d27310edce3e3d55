/*
 * Maps one row of buttonTable; ORMLite reads and writes the fields by reflection under their own
 * names. type, background and the gallery fields have no setters, so here they get values only
 * when ORMLite loads a row. Being Serializable, a button can be passed whole in an Intent or a
 * Bundle.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A button of a sub remote: its index on the remote, name, look and place in the custom grid.
 */
@DatabaseTable(tableName = "buttonTable")
public class ButtonData implements Serializable {

    /**
     * Kept fixed so serialized buttons still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert; it stays 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private long   id;
    /**
     * The owning sub remote; ButtonDataDao selects buttons by this column.
     */
    @DatabaseField
    private long   subIRId;
    @DatabaseField
    private String name;
    /**
     * Together with subIRId this finds one button, as in ButtonDataDao.checkButtonExist, which
     * returns the first match.
     */
    @DatabaseField
    private int    index;
    @DatabaseField
    private int    type;
    /**
     * ButtonDataDao sorts a custom remote's buttons ascending on this value to lay out the grid.
     */
    @DatabaseField
    private int    order;
    @DatabaseField
    private String background;
    @DatabaseField
    private String galleryDrawableName;
    @DatabaseField
    private int    gallerySkinId;

    public long getId() {
        return id;
    }

    public void setSubIRId(long subIRId) {
        this.subIRId = subIRId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBackground() {
        return background;
    }

    public String getGalleryDrawableName() {
        return galleryDrawableName;
    }

    public int getGallerySkinId() {
        return gallerySkinId;
    }
}
