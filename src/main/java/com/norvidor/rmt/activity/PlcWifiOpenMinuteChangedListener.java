package com.norvidor.rmt.activity;

import com.norvidor.rmt.view.OnWheelChangedListener;
import com.norvidor.rmt.view.WheelView;

/**
 * Writes the open time with the new minute into its text and into the timer.
 */
final class PlcWifiOpenMinuteChangedListener implements OnWheelChangedListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiOpenMinuteChangedListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        int hour = activity.openHourWheel.getCurrentItem();
        int minute = newValue;
        activity.openTimeText.setText(PlcWifiTimeSetActivity.formatHourMinute(hour, minute));
        activity.timerParam.setStarttime(PlcWifiTimeSetActivity.formatTime(hour, minute));
    }
}
