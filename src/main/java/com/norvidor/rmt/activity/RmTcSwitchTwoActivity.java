/*
 * Two-line switch screen: initViews inflates its layout and pairs four buttons with TcIndex
 * FIRST_ON 0 through SECOND_OFF 3, one on and one off per line.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmType;

public class RmTcSwitchTwoActivity extends RmSubRemoteActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.rm_tc_switchtwo_control_activity);

        setListener(R.id.first_on, RmType.TcIndex.FIRST_ON);
        setListener(R.id.first_off, RmType.TcIndex.FIRST_OFF);
        setListener(R.id.second_on, RmType.TcIndex.SECOND_ON);
        setListener(R.id.second_off, RmType.TcIndex.SECOND_OFF);
    }
}
