/*
 * Receives the device's answer to a save. Only code 200 moves the saved list into the screen; a
 * null result or any other code shows a toast instead.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.M1AlarmInfo;
import com.norvidor.rmt.udp.JSONScoketAccessor;

import java.util.List;

/** Shows the saved list once the device took it; otherwise the shown list stays. */
final class AlarmSaveCallback implements JSONScoketAccessor.ResultCallback {

    final M1AlarmListActivity activity;

    final List<M1AlarmInfo> alarms;

    AlarmSaveCallback(M1AlarmListActivity activity, List<M1AlarmInfo> alarms) {
        this.activity = activity;
        // The list that was sent. It becomes the shown list only after the device accepts it.
        this.alarms = alarms;
    }

    @Override
    public final <T> void onResult(T data) {
        HttpBaseResult result = (HttpBaseResult) data;
        if (result != null && result.getCode() == 200) {
            activity.alarms = alarms;
            activity.alarmAdapter.notifyDataSetChanged();
            M1AlarmListActivity.updateHintView(activity);
        } else {
            AppUtils.toastShow(activity, R.string.save_fail);
        }
    }
}
