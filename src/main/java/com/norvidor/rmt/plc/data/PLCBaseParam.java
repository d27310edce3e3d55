package com.norvidor.rmt.plc.data;

/**
 * The credentials every request to the PLC router's web API carries.
 */
public class PLCBaseParam {

    private String username;

    private String password;

    public PLCBaseParam(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
