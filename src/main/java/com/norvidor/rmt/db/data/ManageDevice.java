/*
 * Maps a device row of manageDevice through ORMLite, and also holds a list of timer tasks fetched
 * from an RM2 at run time. ORMLite stores only fields marked @DatabaseField, so the timer list
 * lives only in memory, and a row read back starts with an empty list. Getters hand out the stored
 * objects themselves, so changing the returned key array or list changes this device.
 */
package com.norvidor.rmt.db.data;

import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskInfo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * A stored device: what the device SDK needs to reach it (MAC, terminal id, key, password, lock).
 */
@DatabaseTable(tableName = "manageDevice")
public class ManageDevice {

    /**
     * The database fills this in on create; setId overrides it, which makes an update or delete
     * aim at the row with that id.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String deviceMac;
    @DatabaseField
    private int deviceType;
    @DatabaseField
    private String deviceName;
    /**
     * The key bytes are stored as a blob and returned as the same array.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] publicKey;
    /**
     * terminalId, subDevice, deviceLock and devicePassword are plain ints stored as given; one
     * that was never set reads as 0.
     */
    @DatabaseField
    private int terminalId;
    @DatabaseField
    private int subDevice;
    @DatabaseField
    private int deviceLock;
    @DatabaseField
    private int devicePassword;
    /** An RM2's timer tasks, as the device holds them. */
    private ArrayList<BLRM2TimerTaskInfo> rm2TimerTaskInfoList = new ArrayList<BLRM2TimerTaskInfo>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public int getSubDevice() {
        return subDevice;
    }

    public void setSubDevice(int subDevice) {
        this.subDevice = subDevice;
    }

    public int getDeviceLock() {
        return deviceLock;
    }

    public void setDeviceLock(int deviceLock) {
        this.deviceLock = deviceLock;
    }

    public int getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(int devicePassword) {
        this.devicePassword = devicePassword;
    }

    /** The name as stored (getDeviceName gives the same; there are no localized default names). */
    public String getActualDeviceName() {
        return deviceName;
    }

    public ArrayList<BLRM2TimerTaskInfo> getRm2TimerTaskInfoList() {
        return rm2TimerTaskInfoList;
    }

    /**
     * Accepts null, after which getRm2TimerTaskInfoList returns null instead of the empty list.
     */
    public void setRm2TimerTaskInfoList(ArrayList<BLRM2TimerTaskInfo> rm2TimerTaskInfoList) {
        this.rm2TimerTaskInfoList = rm2TimerTaskInfoList;
    }
}
