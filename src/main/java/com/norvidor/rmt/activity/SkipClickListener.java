package com.norvidor.rmt.activity;

import android.view.View;

/**
 * The splash's skip button: moves on at once, through the same path as the timeout.
 */
final class SkipClickListener implements View.OnClickListener {

    final LoadingActivity activity;

    SkipClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingActivity.finishNow(activity);
    }
}
