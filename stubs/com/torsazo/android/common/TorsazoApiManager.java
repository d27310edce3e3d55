// Stand-in for the TorsazoApiManager of the com.torsazo.android SDK (not served): the watch's link
// service is the in-process WearableLink, so adapting to it always succeeds.
package com.torsazo.android.common;

import android.content.Context;

public class TorsazoApiManager {
    private static TorsazoApiManager sInstance;
    private boolean mInitialized;

    public static synchronized TorsazoApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new TorsazoApiManager();
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void adaptService(Context context) {
        mInitialized = true;
    }

    /** The mobile services are there once the link service has been adapted. */
    public boolean isMmsAvailable(Context context) {
        return mInitialized;
    }
}
