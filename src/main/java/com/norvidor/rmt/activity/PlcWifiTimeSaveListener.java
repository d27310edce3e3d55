package com.norvidor.rmt.activity;

import android.view.View;

/**
 * Sends the timer to the router when the selected times and days pass the check.
 */
final class PlcWifiTimeSaveListener implements View.OnClickListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiTimeSaveListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PlcWifiTimeSetActivity.checkTimeSetting(activity)) {
            activity.new MissionSaveTask().execute();
        }
    }
}
