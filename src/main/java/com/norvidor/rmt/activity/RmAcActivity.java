package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.TextView;

import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmAcCloudData;
import com.norvidor.rmt.RmType;

/**
 * Control screen for an air conditioner sub remote. Each button sends its RmType.AcIndex; the
 * temperature, mode and wind of the reply's RmAcCloudData are shown while the AC is on.
 */
public class RmAcActivity extends RmSubRemoteActivity {

    private TextView          mTempText;
    private TextView          mModeText;
    private TextView          mWindText;

    @Override
    protected void initViews() {
        setContentView(R.layout.rm_ac_control_activity);

        mTempText = (TextView) findViewById(R.id.ac_temp);
        mModeText = (TextView) findViewById(R.id.ac_mode);
        mWindText = (TextView) findViewById(R.id.ac_wind);
        setListener(R.id.ac_switch, RmType.AcIndex.ON);
        setListener(R.id.ac_temp_add, RmType.AcIndex.TEMP_ADD);
        setListener(R.id.ac_temp_sub, RmType.AcIndex.TEMP_SUB);
        setListener(R.id.ac_mode_cool, RmType.AcIndex.MODE_COOL);
        setListener(R.id.ac_mode_heat, RmType.AcIndex.MODE_HEAT);
        setListener(R.id.ac_wind_add, RmType.AcIndex.WIND_ADD);
        setListener(R.id.ac_wind_sub, RmType.AcIndex.WIND_SUB);
    }

    @Override
    protected void onReply(MessageReply reply) {
        RmAcCloudData rmAcCloudData = reply.getRmAcCloudData();
        if (rmAcCloudData != null) {
            // As on the quick card, an AC that is not on shows no readings.
            int visibility = rmAcCloudData.getStatus() == RmType.CloudAcCommonData.IRDA_STATUS_OPEN ? View.VISIBLE : View.INVISIBLE;
            mTempText.setVisibility(visibility);
            mModeText.setVisibility(visibility);
            mWindText.setVisibility(visibility);
            mTempText.setText(getString(R.string.ac_temp_format, rmAcCloudData.getTem()));
            mModeText.setText(getResources().getStringArray(R.array.ac_modes)[rmAcCloudData.getMode()]);
            mWindText.setText(getResources().getStringArray(R.array.ac_winds)[rmAcCloudData.getWindSpeed()]);
        }
    }
}
