/*
 * Sends the tapped alarm and its position to the editor, which echoes the position back in its
 * result. A new alarm echoes -1 instead.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the alarm editor on the tapped alarm. */
final class AlarmItemClickListener implements AdapterView.OnItemClickListener {

    final M1AlarmListActivity activity;

    AlarmItemClickListener(M1AlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, M1AlarmEditActivity.class);
        // The position indexes activity.alarms, so that list must be the one the adapter is
        // showing.
        intent.putExtra(M1AlarmEditActivity.INTENT_ALARM, activity.alarms.get(position));
        intent.putExtra(M1AlarmEditActivity.INTENT_INDEX, position);
        activity.startActivityForResult(intent, 0);
    }
}
