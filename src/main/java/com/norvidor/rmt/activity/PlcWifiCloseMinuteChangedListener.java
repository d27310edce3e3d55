/*
 * Handles the close minute wheel; the hour comes from its paired wheel.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.view.OnWheelChangedListener;
import com.norvidor.rmt.view.WheelView;

/**
 * Writes the close time with the new minute into its text and into the timer.
 */
final class PlcWifiCloseMinuteChangedListener implements OnWheelChangedListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiCloseMinuteChangedListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the minute changed, so the hour is read from the other wheel. The text and the
        // timer's end time are written together so they match.
        int hour = activity.closeHourWheel.getCurrentItem();
        int minute = newValue;
        activity.closeTimeText.setText(PlcWifiTimeSetActivity.formatHourMinute(hour, minute));
        activity.timerParam.setEndtime(PlcWifiTimeSetActivity.formatTime(hour, minute));
    }
}
