/*
 * A WiFi timer entry that can pass between Android components as a Parcelable; writeToParcel and
 * CREATOR move its seven fields as ints and strings.
 */
package com.norvidor.rmt.plc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WiFi timer as the router lists it.
 */
public class PLCWifiTimerInfo implements Parcelable {

    private int    num;
    private int    en;
    private int    eday;
    private String week;
    private int    aTime;
    private String sTime;
    private String eTime;

    /**
     * Android finds this by the name CREATOR. It must read the fields in exactly the order
     * writeToParcel writes them (num, en, eday, week, aTime, sTime, eTime), or values land in the
     * wrong fields.
     */
    public static final Creator<PLCWifiTimerInfo> CREATOR = new Creator<PLCWifiTimerInfo>() {
        @Override
        public PLCWifiTimerInfo createFromParcel(Parcel source) {
            PLCWifiTimerInfo info = new PLCWifiTimerInfo();
            info.num = source.readInt();
            info.en = source.readInt();
            info.eday = source.readInt();
            // readString returns null when null was written, so a missing week survives the round
            // trip.
            info.week = source.readString();
            info.aTime = source.readInt();
            info.sTime = source.readString();
            info.eTime = source.readString();
            return info;
        }

        @Override
        public PLCWifiTimerInfo[] newArray(int size) {
            return new PLCWifiTimerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * flags are ignored, so the same bytes are written for every use.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeInt(en);
        dest.writeInt(eday);
        dest.writeString(week);
        dest.writeInt(aTime);
        dest.writeString(sTime);
        dest.writeString(eTime);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getEday() {
        return eday;
    }

    public void setEday(int eday) {
        this.eday = eday;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getATime() {
        return aTime;
    }

    public void setATime(int aTime) {
        this.aTime = aTime;
    }

    public String getSTime() {
        return sTime;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String getETime() {
        return eTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }
}
