package com.norvidor.rmt.activity;

import android.view.View;

/**
 * Shows or hides the close time wheels; the open time wheels are hidden.
 */
final class PlcWifiCloseTimeClickListener implements View.OnClickListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiCloseTimeClickListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean show = activity.closeTimeSelectorLayout.getVisibility() != View.VISIBLE;
        activity.closeTimeSelectorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.openTimeSelectorLayout.setVisibility(View.GONE);
    }
}
