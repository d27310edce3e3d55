/*
 * Turns a dialog choice into SelectDeviceActivity's result: the device id, the index as the
 * action, and the device name with the entry text appended. It then finishes the activity with a
 * roll_down exit.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class DeviceItemClickListener implements DialogHelper.OnSelectListener
{
    final SelectDeviceActivity activity;

    final String[] items;

    final ManageDevice device;

    DeviceItemClickListener( SelectDeviceActivity activity, String[] items, ManageDevice device )
    {
        this.activity = activity;
        this.items = items;
        this.device = device;
    }

    @Override
    public final void onClick( int index )
    {
        // An out-of-range index sets no result and leaves the activity open.
        if ( index < items.length )
        {
            Intent it = new Intent();
            it.putExtra( "INTENT_DEVICE_ID", device.getId() );
            // The action equals the index with no offset, unlike ActionOffsetClickListener.
            it.putExtra( "INTENT_ACTION", (long) index );
            // No separator is added, so name "Lamp" and entry "On" give "LampOn".
            it.putExtra( "INTENT_NAME", device.getDeviceName() + items[index] );
            activity.setResult( Activity.RESULT_OK, it );
            activity.finish();
            activity.overridePendingTransition( 0, R.anim.roll_down );
        }
    }
}
