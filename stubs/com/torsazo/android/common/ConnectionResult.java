// Stand-in for the ConnectionResult of the com.torsazo.android SDK (not served).
package com.torsazo.android.common;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
