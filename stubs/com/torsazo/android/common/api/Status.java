// Stand-in for the Status of the com.torsazo.android SDK (not served): 0 is success.
package com.torsazo.android.common.api;

public class Status {
    public static final int SUCCESS = 0;
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }
}
