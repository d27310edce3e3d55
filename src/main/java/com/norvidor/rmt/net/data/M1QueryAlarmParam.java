package com.norvidor.rmt.net.data;

/**
 * Asks the M1 for its alarm list (answered as an M1QueryAlarmResult).
 */
public class M1QueryAlarmParam {

    private String command = "request-alarm";

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
