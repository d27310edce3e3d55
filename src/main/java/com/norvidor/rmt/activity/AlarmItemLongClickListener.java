/*
 * A long press removes the alarm at the pressed position from a copy of the list and passes the
 * copy to saveAlarms.
 */
package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvidor.rmt.net.data.M1AlarmInfo;

import java.util.ArrayList;
import java.util.List;

/** Deletes the pressed alarm: the list without it is saved to the device. */
final class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final M1AlarmListActivity activity;

    AlarmItemLongClickListener(M1AlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Works on a copy, so the shown list stays as it is until saveAlarms has done its work.
        // Returning true consumes the press, so no item click follows it.
        List<M1AlarmInfo> alarms = new ArrayList<M1AlarmInfo>(activity.alarms);
        alarms.remove(position);
        activity.saveAlarms(alarms);
        return true;
    }
}
