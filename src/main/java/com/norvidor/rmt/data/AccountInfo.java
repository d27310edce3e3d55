package com.norvidor.rmt.data;

/**
 * The logged-in account, as the account server gives it.
 */
public class AccountInfo {

    private int userid;
    private String loginsession;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getLoginsession() {
        return loginsession;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }
}
