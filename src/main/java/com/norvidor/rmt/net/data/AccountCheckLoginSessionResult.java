package com.norvidor.rmt.net.data;

/**
 * The account server's answer to a session check: error 0 while the session is valid.
 */
public class AccountCheckLoginSessionResult {

    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
