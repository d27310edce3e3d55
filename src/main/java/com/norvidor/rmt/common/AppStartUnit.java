/*
 * Marks the first launch in a private preferences file through one boolean that starts absent and
 * is set to true once.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the app has been started once (file "app_start").
 */
public class AppStartUnit {

    private static final String STARTED = "started";

    private SharedPreferences preferences;

    public AppStartUnit(Context context) {
        preferences = context.getSharedPreferences("app_start", Context.MODE_PRIVATE);
    }

    public final boolean isFirstStart() {
        // An absent flag, as on a fresh install, reads as a first start.
        return !preferences.getBoolean(STARTED, false);
    }

    public final void setStarted() {
        // commit finishes the write before returning.
        preferences.edit().putBoolean(STARTED, true).commit();
    }

    /**
     * Does the same as setStarted.
     */
    public final void saveStarted() {
        setStarted();
    }
}
