/*
 * Holds the six string tags of one voice command, each with its own getter and setter. Nothing is
 * checked or given a default, so a tag that is never set stays null.
 */
package com.norvidor.rmt;

/**
 * A voice command's tags, sent to the phone as JSON on /data/voice/action.
 */
public class VoiceControlInfo {

    /**
     * Every tag is set on its own, and no setter looks at the others, so any mix of set and null
     * tags can exist.
     */
    private String action;
    private String attr;
    private String device;
    private String subcmd;
    private String param;
    private String value;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSubcmd() {
        return subcmd;
    }

    public void setSubcmd(String subcmd) {
        this.subcmd = subcmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
