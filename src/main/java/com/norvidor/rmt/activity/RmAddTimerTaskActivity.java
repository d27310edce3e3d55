/*
 * Builds a device timer task from a stored button and sends it to the current device. onCreate
 * reads the button from the intent. The OK handler packs the picker's hour and minute, the
 * button's name as UTF-8 bytes and one irda task per stored code into a BLRM2TimerTaskData, then
 * passes it to IrCodeSender.addTimer. The screen closes only when the send reports result code 0.
 */
package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import cn.com.broadlink.blnetworkdataparse.BLRM2Irda;
import cn.com.broadlink.blnetworkdataparse.BLRM2IrdaTask;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskData;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.udp.IrCodeSender;
import com.norvidor.rmt.udp.SendResultListener;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A timer for a learned button (INTENT_EDIT_BUTTON): the chosen time and the button's codes, under
 * the button's name, are added to the device, whose timer list is then read back.
 */
public class RmAddTimerTaskActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_add_timer_layout);
        // The caller must supply this extra, because both setTitle and the OK handler read the
        // button.
        final ButtonData button = (ButtonData) getIntent().getSerializableExtra("INTENT_EDIT_BUTTON");
        final TimePicker picker = (TimePicker) findViewById(R.id.timer_picker);
        setTitle(button.getName());
        setBackVisible();
        setRightButtonOnClick(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLRM2TimerTaskData timer = new BLRM2TimerTaskData();
                // The new timer takes the index after the device's known timers: with 3 timers
                // listed it gets index 3.
                timer.index = RmtApplaction.currentDevice.getRm2TimerTaskInfoList().size();
                timer.name = String.valueOf(button.getName()).getBytes(Charset.forName("utf-8"));
                timer.enable = 1;
                // TimePicker.getHour gives 0 to 23, whether the picker shows 12 or 24 hours.
                timer.hour = picker.getHour();
                timer.minute = picker.getMinute();
                timer.taskList = new ArrayList<BLRM2IrdaTask>();
                try {
                    // Each task pairs a code's stored delay with its raw code bytes, in the order
                    // the DAO returns the codes.
                    for (CodeData code : new CodeDataDao(getHelper()).queryCodeByButtonId(button.getId())) {
                        BLRM2IrdaTask task = new BLRM2IrdaTask();
                        task.delay = code.getDelay();
                        task.irda = new BLRM2Irda();
                        task.irda.irda = code.getIrCode();
                        timer.taskList.add(task);
                    }
                } catch (SQLException e) {
                    // If the codes can't be read, nothing is sent and the screen stays open.
                    e.printStackTrace();
                    return;
                }
                // The outcome arrives through the listener, and onSendStart has nothing to do
                // here.
                new IrCodeSender(RmtApplaction.currentDevice, RmAddTimerTaskActivity.this).addTimer(timer, new SendResultListener() {
                    @Override
                    public void onSendStart() {
                    }

                    @Override
                    public void onSendResult(SendDataResultInfo result) {
                        // A null result or a nonzero code leaves the screen open so the timer can
                        // be set again.
                        if (result != null && result.resultCode == 0) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
