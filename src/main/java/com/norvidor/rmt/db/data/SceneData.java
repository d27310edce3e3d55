/*
 * Maps one row of sceneTable through ORMLite, and can also be passed by Java serialization. The
 * background is a file name, and order sorts the scenes.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A scene: a name and a background picture file (in Settings.scenePath).
 */
@DatabaseTable(tableName = "sceneTable")
public class SceneData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not generated: the caller must set a unique id before creating the row, or the insert fails
     * on the duplicate key.
     */
    @DatabaseField(id = true)
    private long   id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String background;
    /**
     * Stored under sceneOrder, so queries must use that column name.
     */
    @DatabaseField(columnName = "sceneOrder")
    private long   order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
}
