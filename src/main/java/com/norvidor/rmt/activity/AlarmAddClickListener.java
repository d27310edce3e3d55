/*
 * Starts the editor without an INTENT_ALARM extra, so it builds an enabled default alarm. Request
 * code 0 sends its result back to the list screen.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.view.View;

/** Opens the alarm editor for a new alarm. */
final class AlarmAddClickListener implements View.OnClickListener {

    final M1AlarmListActivity activity;

    AlarmAddClickListener(M1AlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, M1AlarmEditActivity.class), 0);
    }
}
