package com.norvidor.rmt.activity;

import com.norvidor.rmt.view.OnWheelChangedListener;
import com.norvidor.rmt.view.WheelView;

/**
 * Writes the close time with the new hour into its text and into the timer.
 */
final class PlcWifiCloseHourChangedListener implements OnWheelChangedListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiCloseHourChangedListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        int hour = newValue;
        int minute = activity.closeMinuteWheel.getCurrentItem();
        activity.closeTimeText.setText(PlcWifiTimeSetActivity.formatHourMinute(hour, minute));
        activity.timerParam.setEndtime(PlcWifiTimeSetActivity.formatTime(hour, minute));
    }
}
