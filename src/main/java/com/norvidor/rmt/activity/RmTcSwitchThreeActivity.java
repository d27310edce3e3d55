/*
 * Three-line switch screen: initViews inflates its layout and pairs six buttons with the TcIndex
 * values FIRST_ON 0 through THIRD_OFF 5, one on and one off button per line.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmType;

public class RmTcSwitchThreeActivity extends RmSubRemoteActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.rm_tc_switchthree_control_activity);

        setListener(R.id.first_on, RmType.TcIndex.FIRST_ON);
        setListener(R.id.first_off, RmType.TcIndex.FIRST_OFF);
        setListener(R.id.second_on, RmType.TcIndex.SECOND_ON);
        setListener(R.id.second_off, RmType.TcIndex.SECOND_OFF);
        setListener(R.id.three_on, RmType.TcIndex.THIRD_ON);
        setListener(R.id.three_off, RmType.TcIndex.THIRD_OFF);
    }
}
