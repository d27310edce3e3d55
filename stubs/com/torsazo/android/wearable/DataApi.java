// Stand-in for the DataApi of the com.torsazo.android SDK (not served). The watch and the phone
// talk only through messages; no data item is ever put, so listeners are kept but never called.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.TorsazoApiClient;

public class DataApi {

    public void addListener(TorsazoApiClient client, DataListener listener) {
    }

    public void removeListener(TorsazoApiClient client, DataListener listener) {
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }
}
