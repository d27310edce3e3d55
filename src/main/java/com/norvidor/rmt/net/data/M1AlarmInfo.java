/*
 * Holds one M1 alarm in serializable form, with hour and min kept as separate ints.
 */
package com.norvidor.rmt.net.data;

import java.io.Serializable;

/**
 * One M1 alarm: enable (1 on), the time, weeks[j] 1 when it rings on day j, the source url and mode.
 */
public class M1AlarmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, which is not the on value of 1.
     */
    private int enable;

    private int hour;

    private int min;

    /**
     * Starts as seven zeros, so a new alarm rings on no day. setWeeks keeps whatever array it is
     * given, of any length, without copying it.
     */
    private int[] weeks = new int[7];

    private String url;

    private int mode;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int[] getWeeks() {
        return weeks;
    }

    public void setWeeks(int[] weeks) {
        this.weeks = weeks;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
