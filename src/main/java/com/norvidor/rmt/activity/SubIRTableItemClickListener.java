package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvidor.rmt.db.data.SubIRTableData;

final class SubIRTableItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final SelectDeviceActivity activity;

    SubIRTableItemClickListener( SelectDeviceActivity activity0 )
    {
        this.activity = activity0;
    }

    @Override
    public final void onItemClick( AdapterView paramAdapterView, View paramView, int paramInt, long paramLong )
    {
        // The position indexes subIRTableList directly, so that list must match the adapter's row
        // order. The entry goes to showSubRemoteButtons.
        SelectDeviceActivity.showSubRemoteButtons( activity, (SubIRTableData) activity.subIRTableList.get( paramInt ) );
    }
}
