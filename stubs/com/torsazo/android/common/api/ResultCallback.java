// Stand-in for the ResultCallback of the com.torsazo.android SDK (not served).
package com.torsazo.android.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
