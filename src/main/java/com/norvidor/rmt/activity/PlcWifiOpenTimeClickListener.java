package com.norvidor.rmt.activity;

import android.view.View;

/**
 * Shows or hides the open time wheels; the close time wheels are hidden.
 */
final class PlcWifiOpenTimeClickListener implements View.OnClickListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiOpenTimeClickListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean show = activity.openTimeSelectorLayout.getVisibility() != View.VISIBLE;
        activity.openTimeSelectorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.closeTimeSelectorLayout.setVisibility(View.GONE);
    }
}
