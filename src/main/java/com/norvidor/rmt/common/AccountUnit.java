/*
 * Keeps the logged-in account as a JSON string in the private preferences file and reads the app
 * lock flag from the same file. The user id and the login state are both derived from that JSON on
 * each call.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.data.AccountInfo;

/**
 * The stored account (file "account"): the logged-in user and the app lock switch.
 */
public class AccountUnit {

    public static final String ACCOUNT_INFO = "account_info";
    public static final String APP_LOCK     = "app_lock";

    public SharedPreferences preferences;

    public AccountUnit(Context context) {
        preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** Null when nobody is logged in. */
    public final AccountInfo getAccountInfo() {
        String json = preferences.getString(ACCOUNT_INFO, null);
        // A missing or empty value means no login; otherwise fastjson rebuilds the AccountInfo
        // from the JSON.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, AccountInfo.class);
    }

    /** -1 when nobody is logged in. */
    public final int getUserId() {
        AccountInfo info = getAccountInfo();
        // Reparses the stored JSON on every call.
        return info == null ? -1 : info.getUserid();
    }

    public final boolean isAppLocked() {
        // Defaults to unlocked when the flag was never written.
        return preferences.getBoolean(APP_LOCK, false);
    }

    public final boolean isAppLockOpen() {
        // Same value as isAppLocked.
        return isAppLocked();
    }

    public final void logout() {
        // Only the account entry is removed, so the app lock flag survives logout; commit writes
        // to disk before returning.
        preferences.edit().remove(ACCOUNT_INFO).commit();
    }
}
