/*
 * Applies the district chosen in SelectDistrictActivity. Index 0 only closes the activity. Any
 * other index starts ChangeDistrictTask when leaving CN or when choosing CN, and finishes directly
 * otherwise. It then writes the selected locale's country and language to preferences and saves
 * the app version.
 */
package com.norvidor.rmt.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.norvidor.rmt.common.SettingUnit;
import com.norvidor.rmt.view.ViewClickListener;

import java.util.Locale;

final class DistrictSaveClickListener extends ViewClickListener
{
    final SelectDistrictActivity activity;

    DistrictSaveClickListener( SelectDistrictActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void doOnClick( View view )
    {
        if ( activity.selectedIndex != 0 )
        {
            // Both CN cases run the same task. Only a change from one non-CN district to another
            // finishes here instead.
            if ( activity.settingUnit.getAppDistrict().equals( "CN" ) && !((Locale) activity.localeList.get( activity.selectedIndex )).getCountry().equals( "CN" ) )
            {
                activity.new ChangeDistrictTask().execute( new Void[0] );
            }
            else if (((Locale) activity.localeList.get( activity.selectedIndex )).getCountry().equals( "CN" ) )
            {
                activity.new ChangeDistrictTask().execute( new Void[0] );
            }
            else
            {
                activity.finish();
            }

            // finish does not return early, so these writes run whether the task was started or
            // the activity was finished.
            SettingUnit unit = activity.settingUnit;
            String country = ((Locale) activity.localeList.get( activity.selectedIndex )).getCountry();
            // Each value gets its own editor and a synchronous commit.
            SharedPreferences.Editor editor = unit.preferences.edit();
            editor.putString( "app_district", country );
            editor.commit();

            SettingUnit unit1 = activity.settingUnit;
            String language = ((Locale) activity.localeList.get( activity.selectedIndex )).getLanguage();
            SharedPreferences.Editor editor2 = unit1.preferences.edit();
            editor2.putString( "app_district_language", language );
            editor2.commit();

            // Reached only when an index other than 0 was chosen.
            activity.settingUnit.saveAppVersion();
        }
        else
        {
            activity.finish();
        }
    }
}
