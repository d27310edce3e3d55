/*
 * On click, formats each SmartLightConstant.BRIGHTS value as a percent label and shows a list
 * dialog of those labels. The choice goes to a BrightnessSelectListener, which reaches the
 * activity through this listener's field.
 */
package com.norvidor.rmt.activity;

import android.view.View;

import com.norvidor.rmt.R;
import com.norvidor.rmt.data.SmartLightConstant;
import com.norvidor.rmt.view.DialogHelper;
import com.norvidor.rmt.view.ViewClickListener;

final class BrightnessPickerClickListener extends ViewClickListener {
    final SelectDooYaActivity activity;

    BrightnessPickerClickListener( SelectDooYaActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void doOnClick( View view )
    {
        int i = 0;
        // Labels are built in BRIGHTS order, so the dialog's selected index maps straight back
        // into BRIGHTS.
        String s[] = new String[SmartLightConstant.BRIGHTS.length];

        for ( i = 0; i < SmartLightConstant.BRIGHTS.length; i++ )
        {
            s[i] = activity.getString( R.string.format_tem_percent_int, new Object[] {
                Integer.valueOf( SmartLightConstant.BRIGHTS[i] )
            } );
        }

        DialogHelper.showListDialog( activity, activity.getString( R.string.select_open_percent ), s, new BrightnessSelectListener( this ) );
    }
}
