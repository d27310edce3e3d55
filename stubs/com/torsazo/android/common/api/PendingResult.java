// Stand-in for the PendingResult of the com.torsazo.android SDK (not served): a result that the
// link completes later; the callback runs on the main looper, await() blocks until it is there.
package com.torsazo.android.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private R mResult;
    private ResultCallback<R> mCallback;

    public synchronized R await() {
        while (mResult == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return mResult;
    }

    public synchronized void setResultCallback(ResultCallback<R> callback) {
        mCallback = callback;
        if (mResult != null) {
            post();
        }
    }

    public synchronized void setResult(R result) {
        mResult = result;
        notifyAll();
        if (mCallback != null) {
            post();
        }
    }

    private void post() {
        final ResultCallback<R> callback = mCallback;
        final R result = mResult;
        mCallback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
