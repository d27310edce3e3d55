/*
 * Wraps the rm_vibrate SharedPreferences file, or a named file, with typed getters and setters for
 * app settings, off-peak times and prices, the cached ad config and per-language MAC whitelist
 * text. Setters write with commit, which blocks until the write finishes. Several keys join a
 * prefix with a device type, version, language or number, so one prefix holds a value per suffix.
 * Getters return fixed defaults when a key is absent.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norvidor.rmt.net.data.ADInfo;

import java.util.Currency;
import java.util.Locale;

public class SettingUnit {
	
	private static final String PUSH_MESSAGE ="push_message";
	private static final String SETTING_VIBRATE="vibrate";
	
	/**
	 * These two keys are written by UserInfoUnit into its mUserInfo file, not into this class's
	 * preferences.
	 */
	public static final String ACCOUNT_LOGIN_TIME	= "account_login_time";
	public static final String ENCRYPT_APP_LOCK_PWD	= "encrypt_app_lock_pwd";
	private static final String SHOWSTATE ="showState";
	public static final String SETTING_LOW_START_TIME="lowStartTime";
	public static final String SETTING_LOW_END_TIME="lowEndTime";
	public static final String SETTING_HIGH="peak";
	public static final String SETTING_LOW="low";
	
	/**
	 * Ad config keys written by LoadingADTask and read back by getAdConfig.
	 */
	public static final String ADCONFIG_EN_URL = "en_url";
	public static final String ADCONFIG_JP_URL = "jp_url";
	public static final String ADCONFIG_ZH_URL = "zh_url";
	public static final String ADCONFIG_ZH_HANT_URL = "zh_hant_url";
	public static final String ADCONFIG_RELEASE_TIME = "release_time";
	public static final String ADCONFIG_VALID_TIME = "valid_time";

	public static final String ADCONFIG_ZH_TO_LINK = "zh_tolink";
	public static final String ADCONFIG_EN_TO_LINK = "en_tolink";
	public static final String ADCONFIG_HANT_TO_LINK = "zh_hant_tolink";
	public static final String ADCONFIG_JP_TO_LINK = "jp_tolink";

	public static final String ADCONFIG_IFOPEN = "ifopen";
	public static final String ADCONFIG_PACKAGE_NAME = "package_name";
	
	private static final String VERSION = "app_version";
	public static final String APP_DISTRICT = "app_district";

	public static final String SKIP_LOGIN	= "skip_login";
	
	/**
	 * Public so LoadingADTask can open an editor on it directly.
	 */
	public SharedPreferences preferences;
	
	/**
	 * Set only by the one-argument constructor. The filename constructor leaves it null, so
	 * saveAppVersion and isAllowSkipLogin need an instance built with the first constructor.
	 */
	public Context context;
	
	
	public static final String GIFT = "gift1";
	
	public static final String IS_USE_FAHRENHEIT ="useFahrenheitState";
	
	public static final String S1_HONYARMS = "honyarms4";
	
	public static final String MACWHITELISTINFO = "macRangeListInfo";
	
	public static final String MACWHITESHOWGUIDEPAGE = "macWhiteShowGuidePage";
	
    public SettingUnit(Context context) {
        this.context = context;
        // Every instance from this constructor opens the same rm_vibrate file, so values committed
        // through one are seen by the others.
        preferences = context.getSharedPreferences("rm_vibrate", Context.MODE_PRIVATE);
    }
	
    public SettingUnit(Context context ,String filename ) {
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }
    
    public final void setVibrate(boolean sign) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(SETTING_VIBRATE, sign);
    	editor.commit(); 
    }
    
    public final boolean isVibrate() {
    	// Defaults to true until setVibrate stores a value; isPushMessage and isShowState default
    	// the same way.
    	return preferences.getBoolean(SETTING_VIBRATE, true);
    }
    
    public final void setPushMessage(boolean sign) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(PUSH_MESSAGE, sign);
    	editor.commit();
    }

    public final boolean isPushMessage() {
    	return preferences.getBoolean(PUSH_MESSAGE, true);
    }

    public final void setShowState(boolean sign) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(SHOWSTATE, sign);
    	editor.commit();
    }

    public final boolean isShowState() {
    	return preferences.getBoolean(SHOWSTATE, true);
    }
    
    /**
     * There is no setter here. With no stored currency it returns the currency symbol of the
     * default locale; Currency.getInstance throws IllegalArgumentException if that locale's
     * country has no supported currency.
     */
    public final String getCurrency() {
    	return preferences.getString("currency", Currency.getInstance(Locale.getDefault()).getSymbol());
    }
    
    public final void setLowTime(String time, String endTime){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(SETTING_LOW_START_TIME, time);
    	editor.putString(SETTING_LOW_END_TIME, endTime);
    	editor.commit();
    }
    
    /**
     * Returns {start, end}, defaulting to 22:00 and 06:00, a window that spans midnight.
     */
    public final String[] getLowTime() {
    	String lowStartTime = preferences.getString(SETTING_LOW_START_TIME,"22:00");
    	String lowEndTime = preferences.getString(SETTING_LOW_END_TIME,"06:00");
		return new String[]{lowStartTime, lowEndTime};
    }
    
    /**
     * Read back by getPeak and getLow, which default to 0.6 and 0.5 when unset.
     */
    public final void setPeakLow(float high, float low) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putFloat(SETTING_HIGH, high);
    	editor.putFloat(SETTING_LOW, low);
    	editor.commit();
    }
    
    public final float getPeak() {
    	return preferences.getFloat(SETTING_HIGH, (float) 0.6);
    }

   public final float getLow() {
    	return preferences.getFloat(SETTING_LOW, (float) 0.5);
    }
    
    /**
     * Always returns a new object. Keys never written give null strings and ifopen 0. An android
     * block is always attached, even when no link was stored, and getAdConfigInfo returns the same
     * result.
     */
    public final ADInfo.AdConfigInfo getAdConfig(){
    	ADInfo.AdConfigInfo mInfo = new ADInfo.AdConfigInfo();
    	mInfo.setEn_url(preferences.getString(ADCONFIG_EN_URL, null));
    	mInfo.setJp_url(preferences.getString(ADCONFIG_JP_URL, null));
    	mInfo.setZh_url(preferences.getString(ADCONFIG_ZH_URL, null));
    	mInfo.setZh_hant_url(preferences.getString(ADCONFIG_ZH_HANT_URL, null));
    	mInfo.setRelease_time(preferences.getString(ADCONFIG_RELEASE_TIME, null));
    	mInfo.setValid_time(preferences.getString(ADCONFIG_VALID_TIME, null));
    	mInfo.setIfopen(preferences.getInt(ADCONFIG_IFOPEN, 0));
    	ADInfo.AdAndroidInfo androidInfo = new ADInfo.AdAndroidInfo();
    	androidInfo.setZh_tolink(preferences.getString(ADCONFIG_ZH_TO_LINK, null));
    	androidInfo.setEn_tolink(preferences.getString(ADCONFIG_EN_TO_LINK, null));
    	androidInfo.setZh_hant_tolink(preferences.getString(ADCONFIG_HANT_TO_LINK, null));
    	androidInfo.setJp_tolink(preferences.getString(ADCONFIG_JP_TO_LINK, null));
    	androidInfo.setPackage_name(preferences.getString(ADCONFIG_PACKAGE_NAME, null));
    	mInfo.setAndroid(androidInfo);
    	return mInfo;
    }

    public final ADInfo.AdConfigInfo getAdConfigInfo(){
    	return getAdConfig();
    }
    
    public final int getLocalVersion(String deviceType) {
    	// Key is deviceType + localVersion, so type T reads TlocalVersion; -1 means none stored.
    	return preferences.getInt(deviceType + "localVersion", -1);
    }
    
    public final void saveAppVersion() {
    	try {
    		SharedPreferences.Editor editor = preferences.edit();
        	// Stores the installed package's versionCode. A NameNotFoundException is only printed,
        	// and the old value stays.
        	editor.putInt(VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        	editor.commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    }
    
    public final String getAppDistrict() {
    	return preferences.getString(APP_DISTRICT, "CN");
    }

    /**
     * Only ever stores true, and no method here clears it. isLoginSkipped and isLocalMode both
     * report this same flag.
     */
    public final void setSkipLogin() {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(SKIP_LOGIN, true);
    	editor.commit();
    }
    
    public final boolean isSkipLogin() {
    	return preferences.getBoolean(SKIP_LOGIN, false);
    }

    public final boolean isLoginSkipped() {
    	return isSkipLogin();
    }

    public final boolean isLocalMode() {
    	return isSkipLogin();
    }
    
    public final boolean isAllowSkipLogin() {
    	// Reads a separate is_allow_skip_login file, defaulting to false, and logs the value
    	// before returning it.
    	SharedPreferences sp = context.getSharedPreferences("is_allow_skip_login", Context.MODE_PRIVATE);
    	Log.e("echo", "isAllowLoginSkiped? xml said : " + sp.getBoolean("allow_skip_login", false));
    	return sp.getBoolean("allow_skip_login", false);
    }
    
    public final boolean hasGift(String deviceType){
        return preferences.getBoolean(deviceType + GIFT , false);
    }
    
    public final boolean isUseFahrenheit() {
        return preferences.getBoolean(IS_USE_FAHRENHEIT , false);
    }
    public final void setUseFahrenheit(boolean sign) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_USE_FAHRENHEIT, sign);
        editor.commit();
    }
    
    /**
     * Key is deviceType + honyarms4 + version, so type T with version 2 reads Thonyarms42. subType
     * is only the default returned when that key is absent.
     */
    public final String getHonyarms(String deviceType,int version,String subType) {
    	return preferences.getString(deviceType + S1_HONYARMS + version, subType);
    }
    
    /**
     * Reads the text LoadingADTask stored under macRangeListInfo + language, or an empty string
     * when none is stored.
     */
    public final String getMacRangeListInfo(String language){
    	return preferences.getString(MACWHITELISTINFO + language, "");
    }
    
    /**
     * Stores false under macWhiteShowGuidePage + the given number; this class defines no getter
     * for that key.
     */
    public final void setMacWhiteShowGuidePage(String macWhiteNumber){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(MACWHITESHOWGUIDEPAGE + macWhiteNumber, false);
    	editor.commit();
    }
    
}
