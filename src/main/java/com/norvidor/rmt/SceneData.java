package com.norvidor.rmt;

import java.io.Serializable;

/**
 * A scene of the phone as it travels in TicWearDeviceInfo; the whole entry goes back on
 * "/data/command/scene" when the user runs it.
 */
public class SceneData implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String background;
    private long order;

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
