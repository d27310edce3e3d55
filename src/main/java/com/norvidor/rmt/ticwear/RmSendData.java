/*
 * Serializable request naming one remote-control key to send. It identifies a device by MAC and
 * type, then picks one sub IR table id, one sub type and one key index. TicWearDeviceInfo holds
 * the sub table ids and sub types as lists.
 */
package com.norvidor.rmt.ticwear;

import java.io.Serializable;

public class RmSendData implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization accepting instances written by other
     * builds, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -8341349061666552463L;

    private String deviceMac;

    private short deviceType;

    private long subIRTableDataId;

    private int rmSubType;

    /**
     * The key to send. Its values line up with the index constants in RmType.AcIndex and
     * RmType.TvIndex.
     */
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
