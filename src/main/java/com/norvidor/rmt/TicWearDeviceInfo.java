/*
 * Serializable description of one device and its sub-remotes, kept as three separate lists of
 * table ids, sub-types and names, plus an index, a scene, a last key button index and a switch
 * state. Getters hand out the live lists, so changes callers make to them change this object, and
 * setters replace the list reference without copying.
 */
package com.norvidor.rmt;

import java.io.Serializable;
import java.util.ArrayList;

public class TicWearDeviceInfo implements Serializable {

    private static final long serialVersionUID = -4594576377007053834L;
    private short deviceType;
    
    private String deviceMac;

    private String deviceName;
    
    /**
     * The lists start empty rather than null, and they stay non-null unless a setter is given
     * null.
     */
    private ArrayList<Long> subIRTableDataId = new ArrayList<Long>();
    
    private ArrayList<Integer> rmSubTypeList = new ArrayList<Integer>();
    
    private ArrayList<String> rmSubNameList  = new ArrayList<String>();
    
    private int index;
    
    /**
     * Serialized along with the other fields, so a non-null value must be of a Serializable type
     * or writeObject throws NotSerializableException.
     */
    private SceneData sceneData;
    
    /**
     * Stays -1 until setLastKeyButtonIndex is called, unlike the other ints, which start at 0.
     */
    private int lastKeyButtonIndex = -1;
    
    private int switchState;
    
    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ArrayList<Integer> getRmSubTypeList() {
        return rmSubTypeList;
    }

    public void setRmSubTypeList(ArrayList<Integer> rmSubTypeList) {
        this.rmSubTypeList = rmSubTypeList;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public ArrayList<Long> getSubIRTableDataId() {
        return subIRTableDataId;
    }

    public void setSubIRTableDataId(ArrayList<Long> subIRTableDataId) {
        this.subIRTableDataId = subIRTableDataId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SceneData getSceneData() {
        return sceneData;
    }

    public void setSceneData(SceneData sceneData) {
        this.sceneData = sceneData;
    }

    public ArrayList<String> getRmSubNameList() {
        return rmSubNameList;
    }

    public void setRmSubNameList(ArrayList<String> rmSubNameList) {
        this.rmSubNameList = rmSubNameList;
    }

    public int getLastKeyButtonIndex() {
        return lastKeyButtonIndex;
    }

    public void setLastKeyButtonIndex(int lastKeyButtonIndex) {
        this.lastKeyButtonIndex = lastKeyButtonIndex;
    }
    
}
