/*
 * Save button of the alarm editor: it hands its activity to saveAlarm, which reads the widgets
 * into the alarm and closes.
 */
package com.norvidor.rmt.activity;

import android.view.View;

final class AlarmEditSaveClickListener implements View.OnClickListener {

    final M1AlarmEditActivity activity;

    AlarmEditSaveClickListener(M1AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        M1AlarmEditActivity.saveAlarm(activity);
    }
}
