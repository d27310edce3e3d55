/*
 * Handles a tap on the repeat row by building a per-day flag array from the timer being edited and
 * starting PlcWeekSelectActivity with it as the WEEK extra, under request code 0.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

/**
 * Opens the week picker with the timer's days; its answer comes back in onActivityResult.
 */
final class PlcWifiRepeatClickListener implements View.OnClickListener {
    final PlcWifiTimeSetActivity activity;

    PlcWifiRepeatClickListener(PlcWifiTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int[] week = PlcWifiTimeSetActivity.parseWeekDays(activity.timerParam.getWeek());
        // An everyday timer overrides its stored week, so every day is flagged 1 whatever
        // parseWeekDays returned.
        if (activity.timerParam.getEveryday() == 1) {
            Arrays.fill(week, 1);
        }
        Intent intent = new Intent(activity, PlcWeekSelectActivity.class);
        intent.putExtra("WEEK", week);
        activity.startActivityForResult(intent, 0);
    }
}
