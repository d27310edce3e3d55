/*
 * Handles a choice from a device's option list in SelectDeviceActivity. Indexes 4 and up finish
 * the activity with a fixed action and the device name plus the entry text.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class SelectOptionClickListener implements DialogHelper.OnSelectListener
{
    final SelectDeviceActivity activity;

    final ManageDevice device;

    final String[] items;

    SelectOptionClickListener( SelectDeviceActivity activity, ManageDevice device, String[] items )
    {
        this.activity = activity;
        this.device = device;
        this.items = items;
    }

    @Override
    public final void onClick( int index )
    {
        // Entries 0-3 go to showOutletChoices with their text and index; this listener sets no result
        // for them.
        if ( index < 4 )
        {
            SelectDeviceActivity.showOutletChoices( activity, device, items[index], index );
            return;
        }

        // Only indexes 4 and above reach here.
        Intent it = new Intent();
        it.putExtra( "INTENT_DEVICE_ID", device.getId() );
        long actid = 0L;

        // Index 4 maps to action 8, and any higher index maps to 9.
        if ( index == 4 )
        {
            actid = 8L;
        }
        else
        {
            actid = 9L;
        }

        it.putExtra( "INTENT_ACTION", actid );
        // The entry text is appended directly to the device name, with no separator.
        it.putExtra( "INTENT_NAME", device.getDeviceName() + items[index] );
        activity.setResult( Activity.RESULT_OK, it );
        // overridePendingTransition follows finish so the roll_down exit applies.
        activity.finish();
        activity.overridePendingTransition( 0, R.anim.roll_down );
    }
}
