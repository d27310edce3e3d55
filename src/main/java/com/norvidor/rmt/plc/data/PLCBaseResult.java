package com.norvidor.rmt.plc.data;

/**
 * The PLC router's answer: code 0 is success.
 */
public class PLCBaseResult {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
