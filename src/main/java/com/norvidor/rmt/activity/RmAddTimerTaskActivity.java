package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.data.ButtonData;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * A timer for a learned button (INTENT_EDIT_BUTTON): the chosen time joins the device's timer
 * tasks, under the button's name.
 */
public class RmAddTimerTaskActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_add_timer_layout);
        final ButtonData button = (ButtonData) getIntent().getSerializableExtra("INTENT_EDIT_BUTTON");
        final TimePicker picker = (TimePicker) findViewById(R.id.timer_picker);
        setTitle(button.getName());
        setBackVisible();
        setRightButtonOnClick(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BLRM2TimerTaskInfo> tasks = RmtApplaction.currentDevice.getRm2TimerTaskInfoList();
                BLRM2TimerTaskInfo task = new BLRM2TimerTaskInfo();
                task.index = tasks.size();
                task.name = String.valueOf(button.getName()).getBytes(Charset.forName("utf-8"));
                task.hour = picker.getHour();
                task.minute = picker.getMinute();
                tasks.add(task);
                finish();
            }
        });
    }
}
