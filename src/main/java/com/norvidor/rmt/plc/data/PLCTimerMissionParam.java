/*
 * Adds the timer fields to PLCBaseParam, so one serialized object holds both the router
 * credentials and the timer.
 */
package com.norvidor.rmt.plc.data;

/**
 * A WiFi timer sent to the router: number 0 adds a new timer, another number replaces that timer.
 * Times are "hh:mm:ss", week the day numbers 1 to 7 separated by commas.
 */
public class PLCTimerMissionParam extends PLCBaseParam {

    private int    num;
    private int    enable;
    private int    everyday;
    /**
     * For example, days 1, 3 and 5 are written as "1,3,5".
     */
    private String week;
    private int    alltime;
    /**
     * For example, 7:05 in the morning is "07:05:00". The start and end times are separate
     * strings, and nothing here checks them.
     */
    private String starttime;
    private String endtime;

    /**
     * There is no no-argument constructor, so every instance gets its credentials here, and they
     * cannot be changed later.
     */
    public PLCTimerMissionParam(String username, String password) {
        super(username, password);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEveryday() {
        return everyday;
    }

    public void setEveryday(int everyday) {
        this.everyday = everyday;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getAlltime() {
        return alltime;
    }

    public void setAlltime(int alltime) {
        this.alltime = alltime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
