/*
 * Plain serializable holder for one device entry: a short device type, a MAC string, a display
 * name, a long sub-table id, a sub-type int and an spState int, each with a getter and setter that
 * accept any value without checks. Unset numeric fields stay 0 and string fields stay null.
 */
package com.norvidor.rmt;

import java.io.Serializable;

public class QuickCardInfo implements Serializable {

    /**
     * Changing this id makes copies serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4439136565370052769L;

    private short             deviceType;
    private String            deviceMac;
    private String            deviceName;
    private long              subIRTableDataId;
    private int               rmSubType;
    private int               spState;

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

    public int getSpState() {
        return spState;
    }

    public void setSpState(int spState) {
        this.spState = spState;
    }

}
