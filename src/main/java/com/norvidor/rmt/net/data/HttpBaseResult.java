package com.norvidor.rmt.net.data;

/**
 * A plain answer: code 200 when the command succeeded.
 */
public class HttpBaseResult {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
