/*
 * Returns the chosen dialog entry to SelectDeviceActivity's caller as a RESULT_OK intent. The
 * intent holds the device id, an action one less than the index, and the entry text, and then the
 * activity closes with a roll_down exit.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class ActionOffsetClickListener implements DialogHelper.OnSelectListener
{
    final SelectDeviceActivity activity;

    final String[] items;

    final ManageDevice device;

    ActionOffsetClickListener( SelectDeviceActivity activity, String[] items, ManageDevice device )
    {
        this.activity = activity;
        this.items = items;
        this.device = device;
    }

    @Override
    public final void onClick( int index )
    {
        // An index at or past items.length is ignored, and the activity stays open with no result.
        if ( index < items.length )
        {
            Intent it = new Intent();
            it.putExtra( "INTENT_DEVICE_ID", device.getId() );
            // The action is shifted down by one, so index 0 sends -1 and index 3 sends 2. The cast
            // makes the extra a long.
            it.putExtra( "INTENT_ACTION", (long) ( index - 1 ) );
            it.putExtra( "INTENT_NAME", items[index] );
            activity.setResult( Activity.RESULT_OK, it );
            activity.finish();
            activity.overridePendingTransition( 0, R.anim.roll_down );
        }
    }
}
