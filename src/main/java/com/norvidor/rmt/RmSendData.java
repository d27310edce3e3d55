/*
 * Serializable data carrier for a send request: device type, device MAC, sub-table id, sub-type
 * and an int index, with plain getters and setters that accept any value, including null or
 * negative numbers. Unset fields keep Java defaults: 0 for numbers, null for the MAC.
 */
package com.norvidor.rmt;

import java.io.Serializable;

public class RmSendData implements Serializable {

    /**
     * Must stay unchanged for copies serialized earlier to still deserialize.
     */
    private static final long serialVersionUID = 8631417488564691225L;
    private short deviceType;
    private String deviceMac;
    private long subIRTableDataId ;
    private int rmSubType;
    private int index;
    
    public String getDeviceMac() {
        return deviceMac;
    }
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
    public short getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }
    public long getSubIRTableDataId() {
        return subIRTableDataId;
    }
    public void setSubIRTableDataId(long subIRTableDataId) {
        this.subIRTableDataId = subIRTableDataId;
    }
    public int getRmSubType() {
        return rmSubType;
    }
    public void setRmSubType(int rmSubType) {
        this.rmSubType = rmSubType;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
}
