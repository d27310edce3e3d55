/*
 * Follows the same result path as DeviceItemClickListener, but the returned name is only the entry
 * text, without the device name.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class DeviceOptionClickListener implements DialogHelper.OnSelectListener
{
    final SelectDeviceActivity activity;

    final String[] items;

    final ManageDevice device;

    DeviceOptionClickListener( SelectDeviceActivity activity, String[] items, ManageDevice device )
    {
        this.activity = activity;
        this.items = items;
        this.device = device;
    }

    @Override
    public final void onClick( int index )
    {
        // An index at or past items.length leaves the activity open with no result set.
        if ( index < items.length )
        {
            Intent intent = new Intent();
            intent.putExtra( "INTENT_DEVICE_ID", device.getId() );
            // The raw index is widened to long, so index 2 returns 2L.
            intent.putExtra( "INTENT_ACTION", (long) index );
            intent.putExtra( "INTENT_NAME", items[index] );
            activity.setResult( Activity.RESULT_OK, intent );
            // overridePendingTransition follows finish so the roll_down exit applies to this
            // close.
            activity.finish();
            activity.overridePendingTransition( 0, R.anim.roll_down );
        }
    }
}
