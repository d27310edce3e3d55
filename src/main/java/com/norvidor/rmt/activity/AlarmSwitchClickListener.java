package com.norvidor.rmt.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.net.data.M1AlarmInfo;

import java.util.ArrayList;
import java.util.List;

/** Enables or disables one alarm: the list with that alarm changed is saved to the device. */
final class AlarmSwitchClickListener implements View.OnClickListener {

    final M1AlarmListActivity.AlarmAdapter adapter;

    final int position;

    final M1AlarmInfo info;

    AlarmSwitchClickListener(M1AlarmListActivity.AlarmAdapter adapter, int position, M1AlarmInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // The row's view was inflated by the list screen.
        M1AlarmListActivity activity = (M1AlarmListActivity) v.getContext();
        // A copy is changed, so the shown list stays as it is until the device saved the new one.
        M1AlarmInfo changed = JSON.parseObject(JSON.toJSONString(info), M1AlarmInfo.class);
        changed.setEnable(info.getEnable() == 1 ? 0 : 1);
        List<M1AlarmInfo> alarms = new ArrayList<M1AlarmInfo>(activity.alarms);
        alarms.set(position, changed);
        activity.saveAlarms(alarms);
    }
}
