/*
 * When DeviceFinder reports a device, opens SelectHonyarSlNewActivity for it, passing the device
 * itself, -1 as INTENT_SENSOR and false as INTENT_FROM_EAIR.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;

import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.udp.DeviceFinder;

final class DeviceFoundListener implements DeviceFinder.OnDeviceFoundListener
{
    final SelectDeviceActivity activity;

    DeviceFoundListener( SelectDeviceActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void onDeviceFound( ManageDevice md )
    {
        // Unlike the dialog listeners, this starts a new screen and does not finish
        // SelectDeviceActivity.
        Intent it = new Intent();
        it.putExtra( "INTENT_SENSOR", -1 );
        it.putExtra( "INTENT_DEVICE", md );
        it.putExtra( "INTENT_FROM_EAIR", false );
        it.setClass( activity, SelectHonyarSlNewActivity.class );
        activity.startActivity( it );
    }
}
