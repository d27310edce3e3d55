/*
 * Loads the alarm from the intent, or builds a default one, and fills the time picker, the enable
 * box and seven day boxes from it. Save copies the widget states back into that same object and
 * returns it with the original index as the activity result.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.norvidor.rmt.R;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.net.data.M1AlarmInfo;

/**
 * Edits one alarm (INTENT_ALARM at INTENT_INDEX, or a new one): time, days and enable. The alarm
 * goes back to M1AlarmListActivity, which saves the whole list to the device.
 */
public class M1AlarmEditActivity extends TitleActivity {

    /**
     * Extra keys read here and written back into the result intent.
     */
    public static final String INTENT_ALARM = "INTENT_ALARM";
    public static final String INTENT_INDEX = "INTENT_INDEX";

    M1AlarmInfo alarmInfo;
    TimePicker  timePicker;
    CheckBox    enableView;
    CheckBox[]  weekViews = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_alarm_edit_layout);
        setTitle(R.string.alarm);
        setBackVisible(R.drawable.m1_back, R.color.m1_orange);

        alarmInfo = (M1AlarmInfo) getIntent().getSerializableExtra(INTENT_ALARM);
        // With no alarm passed in, the alarm starts enabled with the first sound source.
        if (alarmInfo == null) {
            alarmInfo = new M1AlarmInfo();
            alarmInfo.setEnable(1);
            alarmInfo.setUrl(M1Constat.SOURCE_ARRAY[0]);
        }
        timePicker = (TimePicker) findViewById(R.id.alarm_time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(alarmInfo.getHour());
        timePicker.setCurrentMinute(alarmInfo.getMin());
        enableView = (CheckBox) findViewById(R.id.alarm_enable);
        enableView.setChecked(alarmInfo.getEnable() == 1);
        LinearLayout weekLayout = (LinearLayout) findViewById(R.id.alarm_week_layout);
        String[] weekArray = getResources().getStringArray(R.array.m1_week_array);
        // There are seven boxes; box i matches getWeeks()[i], which is the same index as bit i of
        // the device mask. The week string array needs at least seven entries.
        for (int i = 0; i < weekViews.length; i++) {
            weekViews[i] = new CheckBox(this);
            weekViews[i].setText(weekArray[i]);
            weekViews[i].setChecked(alarmInfo.getWeeks()[i] == 1);
            weekLayout.addView(weekViews[i]);
        }
        setRightButtonOnClick(R.string.save, R.color.m1_orange, new AlarmEditSaveClickListener(this));
    }

    /**
     * Static, so AlarmEditSaveClickListener can call it with the activity. It changes the
     * deserialised copy from the intent, never the list screen's object.
     */
    static void saveAlarm(M1AlarmEditActivity activity) {
        M1AlarmInfo info = activity.alarmInfo;
        info.setHour(activity.timePicker.getCurrentHour());
        info.setMin(activity.timePicker.getCurrentMinute());
        info.setEnable(activity.enableView.isChecked() ? 1 : 0);
        for (int i = 0; i < activity.weekViews.length; i++) {
            info.getWeeks()[i] = activity.weekViews[i].isChecked() ? 1 : 0;
        }
        Intent data = new Intent();
        data.putExtra(INTENT_ALARM, info);
        // Echoes the caller's index, or -1 when none was given, which marks a new alarm.
        data.putExtra(INTENT_INDEX, activity.getIntent().getIntExtra(INTENT_INDEX, -1));
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }
}
