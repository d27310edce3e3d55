/*
 * Reads and writes one string under the key quick_card_info in the private preferences file
 * rm_vibrate; getQuickCardInfo returns null when nothing has been stored yet.
 */
package com.norvidor.rmt;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUnit {
    private SharedPreferences mSettingSharedPreference = null;

    public SettingUnit(Context context) {
        mSettingSharedPreference = context.getSharedPreferences("rm_vibrate", Context.MODE_PRIVATE);
    }

    public String getQuickCardInfo() {
        return mSettingSharedPreference.getString("quick_card_info", null);
    }

    public void setQuickCardInfo(String serializeString) {
        SharedPreferences.Editor editor = mSettingSharedPreference.edit();
        editor.putString("quick_card_info", serializeString);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }
}
