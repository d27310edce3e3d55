/*
 * Keeps the signed-in user's details, a serialized account cache and the app lock password in
 * three SharedPreferences files. passwordLock holds one enable flag plus a password keyed by each
 * user id. mUserInfo holds name, id, type, token, icon and the account cache. m1Info supplies a
 * token read once at construction. clearUserInfo turns off the lock for the current user before it
 * blanks the user fields.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvidor.rmt.data.AccountInfo;

public class UserInfoUnit {
    
    private final String ipcLoginStateKey = "ipc_login_state";
    private SharedPreferences passwordLockPrefs;
    private final String passwordEnableKey = "password_enable";
    
    public SharedPreferences m1InfoPrefs;
    public SharedPreferences userInfoPrefs;
    /**
     * Read once in the constructor, so later writes to m1Info do not show up in this field.
     */
    public String m1BaiduToken;

    public UserInfoUnit(Context context) {
        passwordLockPrefs = context.getSharedPreferences("passwordLock", Context.MODE_PRIVATE);
        userInfoPrefs = context.getSharedPreferences("mUserInfo", Context.MODE_PRIVATE);
        m1InfoPrefs = context.getSharedPreferences("m1Info", Context.MODE_PRIVATE);
        m1BaiduToken = m1InfoPrefs.getString("m1BaiduToken", null);
    }

    public final void saveUserInfo(final String userName, final String userId, final String userIcon, final int userType,
            final String token) {
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("userName", userName);
        editor.putString("userId", userId);
        editor.putInt("userType", userType);
        editor.putString("token", token);
        editor.putString("userIcon", userIcon);
        editor.commit();
    }

    public final void clearUserInfo() {
        // Must run before the fields are blanked, because getUserId reads the id from the same
        // preferences. It sets the flag to false and the user's lock password to an empty string.
        setPasswordLock(false, getUserId(), "");
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("userName", "");
        editor.putString("userId", "");
        // -1 matches the default getUserType returns when nothing is stored.
        editor.putInt("userType", -1);
        editor.putString("token", "");
        editor.putString("userIcon", "");
        editor.commit();
    }

    public final void saveAccountInfo(AccountInfo info) {
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        // The account goes through ObjectSerializer.serialize and then JsonCodec.encode;
        // getAccountInfo applies decode and then deserialize.
        editor.putString("bl_account_cache", JsonCodec.encode(ObjectSerializer.serialize(info)));
        editor.commit();
    }

    public final AccountInfo getAccountInfo() {
        String json = userInfoPrefs.getString("bl_account_cache", "");
        AccountInfo info = null;
        // Returns null when nothing is cached or when decoding or deserializing throws, since the
        // exception is swallowed.
        if ((!TextUtils.isEmpty(json)))
            try {
                info = (AccountInfo) ObjectSerializer.deserialize(JsonCodec.decode(json));
            } catch (Exception ex) {
            }
        return info;
    }

    /**
     * The password is stored under the user id itself as the key, so each user has an entry, while
     * the enable flag is one value shared by all users.
     */
    public final void setPasswordLock(boolean isenable, String userId, String psw) {
        SharedPreferences.Editor editor = passwordLockPrefs.edit();
        editor.putBoolean(passwordEnableKey, isenable);
        editor.putString(userId, psw);
        editor.commit();
    }

    public final boolean isPasswordEnabled() {
        return passwordLockPrefs.getBoolean(passwordEnableKey, false);
    }

    public final String getPasswordLockValue(String userId) {
        return passwordLockPrefs.getString(userId, null);
    }

    public final int getUserType() {
        return userInfoPrefs.getInt("userType", -1);
    }

    public final String getUserId() {
        return userInfoPrefs.getString("userId", null);
    }

    public final String getUserName() {
        return userInfoPrefs.getString("userName", null);
    }
    
    public final String getToken() {
        return userInfoPrefs.getString("token", null);
    }
    
    public final String getUserIcon() {
        return userInfoPrefs.getString("userIcon", null);
    }
    
    public final void setEncryptAppLockPwd() {
    	SharedPreferences.Editor editor = userInfoPrefs.edit();
    	editor.putBoolean(SettingUnit.ENCRYPT_APP_LOCK_PWD, true);
    	editor.commit();
    }
    
    /**
     * Stores epoch milliseconds under SettingUnit's key but in the mUserInfo file.
     */
    public final void saveLoginTime() {
    	SharedPreferences.Editor editor = userInfoPrefs.edit();
    	editor.putLong(SettingUnit.ACCOUNT_LOGIN_TIME, System.currentTimeMillis());
    	editor.commit();
    }
}
