/*
 * Stores the brightness picked in the dialog as the activity's openPercent and redraws its view.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.data.SmartLightConstant;
import com.norvidor.rmt.view.DialogHelper;

final class BrightnessSelectListener implements DialogHelper.OnSelectListener {
    final BrightnessPickerClickListener owner;

    BrightnessSelectListener( BrightnessPickerClickListener owner0 )
    {
        owner = owner0;
    }

    @Override
    public final void onClick( int which )
    {
        // which indexes BRIGHTS directly because the dialog labels were built from that array in
        // order.
        owner.activity.openPercent = SmartLightConstant.BRIGHTS[which];
        owner.activity.refreshView();
    }
}
