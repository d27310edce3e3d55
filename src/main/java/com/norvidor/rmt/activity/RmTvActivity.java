package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmType;

/**
 * Control screen for a TV sub remote. Each button sends its RmType.TvIndex; replies only surface
 * errors.
 */
public class RmTvActivity extends RmSubRemoteActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.rm_tv_control_activity);

        setListener(R.id.tv_switch, RmType.TvIndex.ON);
        setListener(R.id.tv_vol_add, RmType.TvIndex.VOL_ADD);
        setListener(R.id.tv_vol_red, RmType.TvIndex.VOL_RED);
        setListener(R.id.tv_channel_add, RmType.TvIndex.CHANNEL_ADD);
        setListener(R.id.tv_channel_red, RmType.TvIndex.CHANNEL_RED);
    }
}
