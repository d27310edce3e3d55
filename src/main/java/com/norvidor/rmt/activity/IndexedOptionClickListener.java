/*
 * Returns a dialog choice for one numbered part of a device. The action packs the part's index and
 * the chosen option together, and the name joins the device name, a prefix and the option text.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class IndexedOptionClickListener implements DialogHelper.OnSelectListener
{
    final SelectDeviceActivity activity;

    final String[] items;

    final ManageDevice device;

    final int index;

    final String prefix;

    IndexedOptionClickListener( SelectDeviceActivity activity, String[] items, ManageDevice device, int index, String prefix )
    {
        this.activity = activity;
        this.items = items;
        this.device = device;
        this.index = index;
        this.prefix = prefix;
    }

    @Override
    public final void onClick( int option )
    {
        // An out-of-range option leaves the activity open with no result.
        if ( option < items.length )
        {
            Intent it = new Intent();
            it.putExtra( "INTENT_DEVICE_ID", device.getId() );
            // index 2 with option 1 gives 5. The cast makes index*2 a long before option is added.
            // Results stay distinct only while option is 0 or 1.
            it.putExtra( "INTENT_ACTION", (long) ( index * 2 ) + option );
            // Name "Strip", prefix "1" and option "On" give "Strip1On".
            it.putExtra( "INTENT_NAME", device.getDeviceName() + prefix + items[option] );
            activity.setResult( Activity.RESULT_OK, it );
            activity.finish();
            activity.overridePendingTransition( 0, R.anim.roll_down );
        }
    }
}
