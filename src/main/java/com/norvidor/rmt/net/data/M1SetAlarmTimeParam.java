/*
 * Carries a command and its value. command has no default here, so callers must set it before
 * sending.
 */
package com.norvidor.rmt.net.data;

/**
 * Sets the M1 clock: value is "day:hour:minute:second".
 */
public class M1SetAlarmTimeParam {

    private String command;

    private String value;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
