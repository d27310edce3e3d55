/*
 * Packs the seven day boxes into an int array, 1 for checked and 0 otherwise.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.view.View;

/**
 * Answers the chosen days with result code 200 and closes the week picker.
 */
final class PlcWeekSaveListener implements View.OnClickListener {
    final PlcWeekSelectActivity activity;

    PlcWeekSaveListener(PlcWeekSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int[] week = new int[activity.dayBoxes.length];
        for (int i = 0; i < week.length; i++) {
            week[i] = activity.dayBoxes[i].isChecked() ? 1 : 0;
        }
        Intent intent = new Intent();
        intent.putExtra("WEEK", week);
        // The result code is 200 rather than RESULT_OK, so the caller must check for 200. Back
        // press leaves the default cancel result.
        activity.setResult(200, intent);
        activity.finish();
    }
}
