/*
 * Serializable wrapper around one list of TicWearDeviceInfo entries; the list starts empty,
 * getList returns the live list, and setList replaces it without copying.
 */
package com.norvidor.rmt;

import java.io.Serializable;
import java.util.ArrayList;

public class TicWearDeviceInfoList implements Serializable {

    private static final long serialVersionUID = 2497836553599667738L;
    private ArrayList<TicWearDeviceInfo> list = new ArrayList<TicWearDeviceInfo>();

    public ArrayList<TicWearDeviceInfo> getList() {
        return list;
    }

    public void setList(ArrayList<TicWearDeviceInfo> list) {
        this.list = list;
    }
}
