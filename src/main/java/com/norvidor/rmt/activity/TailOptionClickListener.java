/*
 * Extends SelectOptionClickListener's scheme to any list length. All but the last two entries open
 * outlet choices. The last two finish the activity with fixed actions 8 and 9 and the device name
 * plus the entry text.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.DialogHelper;

final class TailOptionClickListener implements DialogHelper.OnSelectListener{
    final SelectDeviceActivity activity;

    final String[] items;

    final ManageDevice device;

    TailOptionClickListener( SelectDeviceActivity activity, String[] items, ManageDevice device )
    {
        this.activity = activity;
        this.items = items;
        this.device = device;
    }

    @Override
    public final void onClick( int index )
    {
        // With 6 items, indexes 0-3 go to showOutletChoices, index 4 returns action 8 and index 5
        // returns 9.
        if ( index < items.length - 2 )
        {
            SelectDeviceActivity.showOutletChoices( activity, device, items[index], index );
            return;
        }

        // With only two items, no entry opens outlet choices: index 0 returns 8 and index 1
        // returns 9.
        Intent it = new Intent();
        it.putExtra( "INTENT_DEVICE_ID", device.getId() );
        long actid = 0L;

        // The second-to-last entry returns 8, and the last returns 9.
        if ( index == items.length - 2 )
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
        activity.finish();
        activity.overridePendingTransition( 0, R.anim.roll_down );
    }
}
