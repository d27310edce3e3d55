/*
 * Toggles the enable flag of the timer being edited and keeps the switch image in step with the
 * new value.
 */
package com.norvidor.rmt.activity;

import android.view.View;

import com.norvidor.rmt.R;

/**
 * Turns the timer on or off.
 */
final class PlcWifiSwitchClickListener implements View.OnClickListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiSwitchClickListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 1 counts as on, so any other stored value is treated as off and the tap turns the
        // timer on.
        if (activity.timerParam.getEnable() == 1) {
            activity.timerParam.setEnable(0);
            activity.switchImage.setImageResource(R.drawable.switch_off);
        } else {
            activity.timerParam.setEnable(1);
            activity.switchImage.setImageResource(R.drawable.switch_on);
        }
    }
}
