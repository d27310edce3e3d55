/*
 * Turns each alarm string from the device into an M1AlarmInfo and replaces the shown list. It
 * refreshes the hint view in every case, even when the result or its map is null and the list is
 * left as it was.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.net.data.M1AlarmInfo;
import com.norvidor.rmt.net.data.M1QueryAlarmResult;
import com.norvidor.rmt.udp.JSONScoketAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's alarms. Each is "enable-hour:min-maskhex-url-mode", as saveAlarms writes it;
 * the url may hold '-', so the mode is after the last one.
 */
final class AlarmQueryCallback implements JSONScoketAccessor.ResultCallback {

    final M1AlarmListActivity activity;

    AlarmQueryCallback(M1AlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final <T> void onResult(T data) {
        M1QueryAlarmResult result = (M1QueryAlarmResult) data;
        if (result != null && result.getMap() != null) {
            List<M1AlarmInfo> alarms = new ArrayList<M1AlarmInfo>();
            for (String alarm : result.getMap()) {
                String[] parts = alarm.split("-", 4);
                String[] time = parts[1].split(":");
                int mask = Integer.parseInt(parts[2], 16);
                M1AlarmInfo info = new M1AlarmInfo();
                info.setEnable(Integer.parseInt(parts[0]));
                info.setHour(Integer.parseInt(time[0]));
                info.setMin(Integer.parseInt(time[1]));
                for (int j = 0; j < 7; j++) {
                    // Bit j sets day j. For example, mask 0x1f (31) sets weeks[0] to weeks[4] to 1
                    // and weeks[5] and weeks[6] to 0.
                    info.getWeeks()[j] = (mask >> j) & 1;
                }
                int modeStart = parts[3].lastIndexOf('-');
                info.setUrl(parts[3].substring(0, modeStart));
                info.setMode(Integer.parseInt(parts[3].substring(modeStart + 1)));
                alarms.add(info);
            }
            activity.alarms = alarms;
            activity.alarmAdapter.notifyDataSetChanged();
        }
        M1AlarmListActivity.updateHintView(activity);
    }
}
