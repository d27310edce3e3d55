package com.norvidor.rmt.activity;

import java.util.TimerTask;

/**
 * One tick of the ad countdown: the skip ring fills a step (about 12 ticks in the ad's 4 s).
 */
final class CountdownTask extends TimerTask {

    final LoadingActivity activity;

    CountdownTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.skipProgress.setMainProgress(activity.skipProgress.getMainProgress() + 8);
            }
        });
    }
}
