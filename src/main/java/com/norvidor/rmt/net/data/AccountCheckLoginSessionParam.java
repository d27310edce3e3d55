/*
 * Holds the user id and login session sent for a session check; fastjson writes them under the
 * keys userid and loginsession.
 */
package com.norvidor.rmt.net.data;

public class AccountCheckLoginSessionParam {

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
