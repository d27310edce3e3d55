/*
 * Serializable wrapper that carries a whole list of TicWearDeviceInfo as one object. The list is
 * null until setList is called.
 */
package com.norvidor.rmt.ticwear;

import java.io.Serializable;
import java.util.ArrayList;

public class TicWearDeviceInfoList implements Serializable {

    private static final long serialVersionUID = 9019874294736189836L;

    private ArrayList<TicWearDeviceInfo> list;

    public ArrayList<TicWearDeviceInfo> getList() {
        return list;
    }

    public void setList(ArrayList<TicWearDeviceInfo> list) {
        this.list = list;
    }
}
