package com.norvidor.rmt.net.data;

/**
 * Asks the M1 to upgrade its firmware from the url in value.
 */
public class M1UpdateStartParam {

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
