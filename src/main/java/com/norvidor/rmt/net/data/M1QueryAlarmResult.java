package com.norvidor.rmt.net.data;

/**
 * The M1 alarm list, one "enable-hour:min-maskhex-url-mode" string per alarm: the device's answer
 * to M1QueryAlarmParam, and sent back whole with the "alarm-setting" command.
 */
public class M1QueryAlarmResult {

    private String command;

    private String[] map;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String[] getMap() {
        return map;
    }

    public void setMap(String[] map) {
        this.map = map;
    }
}
