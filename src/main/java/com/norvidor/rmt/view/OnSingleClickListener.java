package com.norvidor.rmt.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click coming within MIN_CLICK_INTERVAL ms of the last one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private long              mLastClickTime     = -MIN_CLICK_INTERVAL;

    public abstract void doOnClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime >= MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            doOnClick(v);
        }
    }
}
