package com.norvidor.rmt.activity;

import java.util.TimerTask;

/**
 * Leaves the splash on the UI thread. The first run to get there opens the next page; marking the
 * skip afterwards keeps the other scheduled runs (timeout, skip) from opening it again.
 */
final class ScheduledFinishTask extends TimerTask {

    final LoadingActivity activity;

    ScheduledFinishTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingActivity.openNextPage(activity);
                LoadingActivity.markSkipRequested(activity);
            }
        });
    }
}
