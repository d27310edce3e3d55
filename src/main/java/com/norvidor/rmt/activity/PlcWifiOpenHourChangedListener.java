package com.norvidor.rmt.activity;

import com.norvidor.rmt.view.OnWheelChangedListener;
import com.norvidor.rmt.view.WheelView;

/**
 * Writes the open time with the new hour into its text and into the timer.
 */
final class PlcWifiOpenHourChangedListener implements OnWheelChangedListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiOpenHourChangedListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        int hour = newValue;
        int minute = activity.openMinuteWheel.getCurrentItem();
        activity.openTimeText.setText(PlcWifiTimeSetActivity.formatHourMinute(hour, minute));
        activity.timerParam.setStarttime(PlcWifiTimeSetActivity.formatTime(hour, minute));
    }
}
