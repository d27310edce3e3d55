/*
 * Confirms the district chosen in SelectDistrictActivity by comparing the stored app district with
 * the selected locale's country. It then hides the selection layout and shows the confirm layout.
 */
package com.norvidor.rmt.activity;

import android.view.View;

import com.norvidor.rmt.R;
import com.norvidor.rmt.view.ViewClickListener;

import java.util.Locale;

final class DistrictConfirmClickListener extends ViewClickListener
{
    final SelectDistrictActivity activity;

    DistrictConfirmClickListener( SelectDistrictActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void doOnClick(View view)
    {
        // Index 0 skips both checks, so only the layout swap happens.
        if ( activity.selectedIndex != 0 )
        {
            // Moving from CN to another country shows the update-device-list notice and starts no
            // task.
            if (activity.settingUnit.getAppDistrict().equals( "CN" ) && !((Locale) activity.localeList.get( activity.selectedIndex )).getCountry().equals( "CN" ) )
            {
                activity.noticeText.setText( activity.getString( R.string.please_update_device_list ) );
            }
            else if (((Locale) activity.localeList.get( activity.selectedIndex )).getCountry().equals( "CN" ) )
            {
                // Choosing CN starts PrepareDistrictTask. A move between two non-CN districts only
                // swaps layouts.
                activity.new PrepareDistrictTask().execute( new Void[0] );
            }
        }
        // 8 and 0 are View.GONE and View.VISIBLE.
        activity.selectLayout.setVisibility( 8 );
        activity.confirmLayout.setVisibility( 0 );
    }
}
