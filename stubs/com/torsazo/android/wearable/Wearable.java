// Stand-in for the Wearable entry point of the com.torsazo.android SDK (not served).
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.Api;

public class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final DataApi DataApi = new DataApi();
}
