/*
 * Maps one row of sceneContentTable through ORMLite. Each row belongs to a scene through sceneId
 * and names a device through deviceId, and a scene's rows sorted by order give the sequence its
 * actions run in. Both links are plain long columns, so the database does not check that the scene
 * or the device exists.
 */
package com.norvidor.rmt.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One action of a scene: a device, its action id, a display name and a delay in ms before it runs.
 */
@DatabaseTable(tableName = "sceneContentTable")
public class SceneContentData {

    /**
     * Set only by the database on create; there is no setter.
     */
    @DatabaseField(generatedId = true)
    private long   id;
    @DatabaseField
    private long   sceneId;
    @DatabaseField
    private long   deviceId;
    @DatabaseField
    private long   action;
    @DatabaseField
    private String name;
    @DatabaseField
    private int    delay;
    /**
     * Stored under contentOrder, so queries must use that column name rather than order.
     */
    @DatabaseField(columnName = "contentOrder")
    private int    order;

    public long getId() {
        return id;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
