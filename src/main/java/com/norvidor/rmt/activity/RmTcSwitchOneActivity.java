/*
 * One-line switch screen: initViews inflates the layout and wires the on and off buttons to
 * TcIndex FIRST_ON and FIRST_OFF, and onReply recolors those two buttons from the reported switch
 * state.
 */
package com.norvidor.rmt.activity;

import android.widget.Button;

import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmType;

public class RmTcSwitchOneActivity extends RmSubRemoteActivity {

    private Button            mBtnFirstOn;
    private Button            mBtnFirstOff;

    @Override
    protected void initViews() {
        setContentView(R.layout.rm_tc_switchone_control_activity);

        mBtnFirstOn = (Button) findViewById(R.id.first_on);
        mBtnFirstOff = (Button) findViewById(R.id.first_off);
        setListener(R.id.first_on, RmType.TcIndex.FIRST_ON);
        setListener(R.id.first_off, RmType.TcIndex.FIRST_OFF);
    }

    /**
     * Needs initViews to have run first, since both buttons are used here. State 0 colors the on
     * button, 1 colors the off button, and any other value leaves both normal.
     */
    @Override
    protected void onReply(MessageReply replyMessage) {
        if (replyMessage.spSwitchState == 0) {
            mBtnFirstOn.setTextColor(getResources().getColor(R.color.tc_on));
        } else {
            mBtnFirstOn.setTextColor(getResources().getColor(R.color.tc_nomal));
        }
        if (replyMessage.spSwitchState == 1) {
            mBtnFirstOff.setTextColor(getResources().getColor(R.color.tc_off));
        } else {
            mBtnFirstOff.setTextColor(getResources().getColor(R.color.tc_nomal));
        }
    }
}
