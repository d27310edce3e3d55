// Stand-in for the Api key of the com.torsazo.android SDK (not served): names an API a client uses.
package com.torsazo.android.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
