package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.AdapterView;

final class SubIRTableItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final SelectDeviceActivity activity;

    SubIRTableItemClickListener( SelectDeviceActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick( AdapterView parent, View view, int position, long id )
    {
        // The position indexes subIRTableList directly, so that list must match the adapter's row
        // order. The entry goes to showSubRemoteButtons.
        SelectDeviceActivity.showSubRemoteButtons( activity, activity.subIRTableList.get( position ) );
    }
}
