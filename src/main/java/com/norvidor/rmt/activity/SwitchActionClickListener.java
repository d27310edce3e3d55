/*
 * Returns an open or close choice for a switch device. The action is the chosen index, and the
 * name comes from a format string filled with the device name.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class SwitchActionClickListener implements DialogHelper.OnSelectListener
{
    final SelectDeviceActivity activity;

    final String[] items;

    final ManageDevice device;

    SwitchActionClickListener( SelectDeviceActivity activity, String[] items, ManageDevice device )
    {
        this.activity = activity;
        this.items = items;
        this.device = device;
    }

    @Override
    public final void onClick( int index )
    {
        // An index at or past items.length sets no result and leaves the activity open.
        if ( index < items.length )
        {
            Intent intent = new Intent();
            intent.putExtra( "INTENT_DEVICE_ID", device.getId() );
            // The raw index becomes the action, so the open entry returns 1.
            intent.putExtra( "INTENT_ACTION", (long) index );

            // Only index 1 gets the open text. Index 0 and any other in-range index get the close
            // text, so the open entry must be second in items.
            if ( index == 1 )
            {
                intent.putExtra( "INTENT_NAME", activity.getString( R.string.format_switch_open, device.getDeviceName() ) );
            }
            else
            {
                intent.putExtra( "INTENT_NAME", activity.getString( R.string.format_switch_close, device.getDeviceName() ) );
            }

            // The transition override follows finish() so the roll_down
            // animation applies to this exit.
            activity.setResult( Activity.RESULT_OK, intent );
            activity.finish();
            activity.overridePendingTransition( 0, R.anim.roll_down );
        }
    }
}
