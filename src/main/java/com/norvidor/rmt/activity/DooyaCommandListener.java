/*
 * Builds a dooyaControl packet from SelectDooYaActivity's open flag and openPercent, and for two
 * device types passes it through CodeConverter first. It then starts the next screen with the
 * packet, the device and the entered name. The target screen depends on sourceType and on the type
 * of the globally selected device.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.CodeConverter;
import com.norvidor.rmt.data.DeviceType;
import com.norvidor.rmt.view.NameInputDialog;

final class DooyaCommandListener implements NameInputDialog.OnConfirmListener{
    final SelectDooYaActivity activity;

    DooyaCommandListener( SelectDooYaActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void onClick( String name )
    {
        byte[] data = null;
        BLNetworkDataParse parse = BLNetworkDataParse.getInstance();

        // There are three cases. Open at 100 sends mode 1 with 0, open below 100 sends mode 0 with
        // the percentage, and closed sends mode 2 with 0.
        if ( activity.open )
        {
            if ( activity.openPercent == 100 )
            {
                data = parse.dooyaControl( 1, 0 );
            }
            else
            {
                data = parse.dooyaControl( 0, activity.openPercent );
            }
        }
        else
        {
            data = parse.dooyaControl( 2, 0 );
        }

        // Other device types send the packet unchanged.
        byte irdatas[] = data;

        // Only these two device types get the packet converted.
        if ( activity.device.getDeviceType() == 20045 || activity.device.getDeviceType() == 20290 )
        {
            irdatas = CodeConverter.convert( data );
        }

        Intent it = new Intent();
        it.putExtra( "INTENT_CODE_DATA", irdatas );
        it.putExtra( "INTENT_DEVICE", activity.device );
        it.putExtra( "INTENT_NAME", name );

        // The sourceType check is tested first. The two later checks read
        // RmtApplaction.selectedDevice, not activity.device.
        if ( activity.sourceType == 0x2714 )
        {
            it.setClass( activity, A1AddIFTTTActivity.class );
        }
        else if ( DeviceType.isSecureSerials( RmtApplaction.selectedDevice.getDeviceType() ) )
        {
            it.setClass( activity, S1SelectCommandActivity.class );
        }
        else if ( RmtApplaction.selectedDevice.getDeviceType() == 10017 )
        {
            it.setClass( activity, IPCSetIFTTTActivity.class );
        }

        activity.startActivity( it );
        activity.overridePendingTransition( R.anim.roll, R.anim.roll_down );
        // finish runs after the start call, so this screen closes once the next one has been
        // launched.
        activity.finish();
    }
}
