/*
 * Runs in the background to refresh the cached advertising config and the per-language MAC
 * whitelist text. loadAds fetches the ad config by POST and compares its release time with the one
 * stored through SettingUnit. On a change it deletes the saved images and writes the new config to
 * preferences. It then picks a locale variant (zh_hant, zh, ja or en) and downloads that image
 * only when no local file of that name exists. Finally it fetches the whitelist config, resolves a
 * locale-specific path, downloads its text and stores it per language; the task's result is always
 * null.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norvidor.rmt.net.DownLoadAccessser;
import com.norvidor.rmt.net.DownloadParameter;
import com.norvidor.rmt.net.JSONAccessor;
import com.norvidor.rmt.net.data.ADInfo;
import com.norvidor.rmt.net.data.MacWhiteListInfo;

import java.io.File;
import java.util.Locale;

public class LoadingADTask extends AsyncTask<Void, Void, Object>{
	
	private Context context;
	
	public LoadingADTask(Context context){
		this.context = context;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return loadAds();
	}
	
	/**
	 * Returns null on every path; its work is the side effects on preferences and files. The one
	 * JSONAccessor built below serves all three requests.
	 */
	private ADInfo loadAds(){
		String adinfourl = "https://ec3bizappmanage.example/ec3/v1/system/config/getconfig?mtag=ec3initads";
		JSONAccessor httpAccessor = new JSONAccessor(context, JSONAccessor.METHOD_POST);
		ADInfo mAdInfo = httpAccessor.execute(adinfourl, null, ADInfo.class);
		
		SettingUnit adunit = new SettingUnit(context);
		// Read before the comparison so the stored release_time can be checked. getAdConfig always
		// builds a new object, so mAdConfigInfo is non-null below even on a first run with empty
		// preferences.
		ADInfo.AdConfigInfo mAdConfigInfo = adunit.getAdConfig();
		SharedPreferences.Editor mEditor = null;
		// 促销内容有更新的时候重新加载广告内容
		if(mAdInfo != null && mAdInfo.getError() == 0 && mAdInfo.getRetdata() != null 
				&& mAdInfo.getRetdata().getSystemconfig() != null && mAdInfo.getRetdata().getSystemconfig().getConfig() != null){
			// An empty stored release time (first run) or any difference from the server value
			// counts as an update. Only then are the old images deleted, which forces new
			// downloads. Equal values leave the stored config and images untouched.
			if (TextUtils.isEmpty(mAdConfigInfo.getRelease_time()) || !mAdConfigInfo.getRelease_time().equals(mAdInfo.getRetdata().getSystemconfig().getConfig().getRelease_time())) {
				//删除以前的图片
				BitmapSaver.deleteFile(new File(Settings.AD_IMAGE_PATH));
				
				// From here mAdConfigInfo is the server config, so the image step below uses the
				// new urls and release time.
				mAdConfigInfo = mAdInfo.getRetdata().getSystemconfig().getConfig();
				mEditor = adunit.preferences.edit();
				mEditor.putString(SettingUnit.ADCONFIG_EN_URL, mAdConfigInfo.getEn_url());
				mEditor.putString(SettingUnit.ADCONFIG_JP_URL, mAdConfigInfo.getJp_url());
				mEditor.putString(SettingUnit.ADCONFIG_ZH_URL, mAdConfigInfo.getZh_url());
				mEditor.putString(SettingUnit.ADCONFIG_ZH_HANT_URL, mAdConfigInfo.getZh_hant_url());
				mEditor.putString(SettingUnit.ADCONFIG_RELEASE_TIME, mAdConfigInfo.getRelease_time());
				mEditor.putString(SettingUnit.ADCONFIG_VALID_TIME, mAdConfigInfo.getValid_time());
				mEditor.putInt(SettingUnit.ADCONFIG_IFOPEN, mAdConfigInfo.getIfopen());
				// Link and package keys are written only when the android block exists, so a
				// response without it keeps the earlier values for those keys.
				if(mAdConfigInfo.getAndroid() != null){
					mEditor.putString(SettingUnit.ADCONFIG_ZH_TO_LINK, mAdConfigInfo.getAndroid().getZh_tolink());
					mEditor.putString(SettingUnit.ADCONFIG_EN_TO_LINK, mAdConfigInfo.getAndroid().getEn_tolink());
					mEditor.putString(SettingUnit.ADCONFIG_HANT_TO_LINK, mAdConfigInfo.getAndroid().getZh_hant_tolink());
					mEditor.putString(SettingUnit.ADCONFIG_JP_TO_LINK, mAdConfigInfo.getAndroid().getJp_tolink());
					mEditor.putString(SettingUnit.ADCONFIG_PACKAGE_NAME, mAdConfigInfo.getAndroid().getPackage_name());
				}
				mEditor.commit();
				
				mAdConfigInfo = mAdInfo.getRetdata().getSystemconfig().getConfig();
			}
		}
		
		// Skipped when neither the server nor preferences supplied a release time, so no image is
		// fetched before any config has been seen.
		if(mAdConfigInfo.getRelease_time() != null){
			String url = null;
			
			//检查多语言服务内容
    		String language = context.getResources().getConfiguration().locale.getLanguage();
    		String imageName = "";
    		// 当系统为繁体中文 或者 香港地区 的时候 显示繁体内容
    		if(context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.getDefault()).endsWith("TW")
    				|| context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.getDefault()).endsWith("HK")){
    			// Country is checked before language, so a zh-TW or zh-HK locale gets zh_hant
    			// rather than zh.
    			url = mAdConfigInfo.getZh_hant_url();
    			imageName = "zh_hant";
    		}else{

        		// Any language other than zh or ja falls back to the English url and the image
        		// name en.
        		if (language.endsWith("zh")) {
    				url = mAdConfigInfo.getZh_url();
    				imageName = "zh";
    			} else if (language.endsWith("ja")) {
            		url = mAdConfigInfo.getJp_url();
            		imageName = "ja";
    			} else {
    				url = mAdConfigInfo.getEn_url();
    				imageName = "en";
    			}
        	}
    		// The config holds a path relative to the configfile base URL; with no path for this
    		// locale url stays null and nothing is downloaded.
    		if (url != null) {
    			url = "https://ec3bizappmanage.example/ec3/v1/system/configfile" + url;
    		}

    		// 没有本地图片进行下载图片
    		if(!(new File(Settings.AD_IMAGE_PATH + File.separator + imageName).exists()) && url != null){
    			// A download starts only when the file for this locale is missing, so each
    			// locale's image is fetched once per release.
    			DownLoadAccessser downloadAcc = new DownLoadAccessser(context);
    			DownloadParameter param = new DownloadParameter();
        	 
    			// The download goes through a temp file under TEMP_PATH and ends at
    			// AD_IMAGE_PATH/imageName, the same path the existence check tests.
    			param.setSaveFilePath(Settings.AD_IMAGE_PATH + File.separator + imageName);
    			param.setTempFilePath(Settings.TEMP_PATH + File.separator + imageName);
			 
    			downloadAcc.execute(url, param);
			 
    		}
		}
		
		// The whitelist is fetched on every run, whether or not the ad config changed; url is
		// reused for this second request.
		String url = "https://ec3bizappmanage.example/ec3/v1/system/config/getconfig?mtag=whightlist";
		MacWhiteListInfo mMacAdInfo = httpAccessor.execute(url, null, MacWhiteListInfo.class);
		if(mMacAdInfo != null && mMacAdInfo.getError() == 0 && mMacAdInfo.getRetdata() != null 
				&& mMacAdInfo.getRetdata().getSystemconfig() != null && mMacAdInfo.getRetdata().getSystemconfig().getConfig() != null){
			Locale locale = context.getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			url = null;
			String mAddressUrl = null;
			
			if(locale.getCountry().toUpperCase(Locale.getDefault()).endsWith("TW")
    				|| locale.getCountry().toUpperCase(Locale.getDefault()).endsWith("HK")){
				mAddressUrl = mMacAdInfo.getRetdata().getSystemconfig().getConfig().getZh_hant_url();
				// language is overwritten with the suffix (zh_hant, zh, ja or en) that keys the
				// stored whitelist text.
				language = "zh_hant";
    		}else{
    			if(language.endsWith("zh")){
    			language = "zh";
    			mAddressUrl = mMacAdInfo.getRetdata().getSystemconfig().getConfig().getZh_url();
    			}else if(language.endsWith("ja")){
    				language = "ja";
    				mAddressUrl = mMacAdInfo.getRetdata().getSystemconfig().getConfig().getJp_url();
    			}else{
    				language = "en";
    				mAddressUrl = mMacAdInfo.getRetdata().getSystemconfig().getConfig().getEn_url();
    			}
    		}
			
			url = "https://ec3bizappmanage.example/ec3/v1/system/configfile" + mAddressUrl;
			
			String mMacAddress = httpAccessor.execute(url, null, String.class);
			// An empty or failed response leaves the previously stored whitelist for this language
			// in place.
			if (!TextUtils.isEmpty(mMacAddress)) {
				try {
					mEditor = adunit.preferences.edit();
					// For a Japanese locale this writes the key macRangeListInfoja, which
					// SettingUnit.getMacRangeListInfo("ja") reads back.
					mEditor.putString(SettingUnit.MACWHITELISTINFO + language, mMacAddress);
					mEditor.commit();
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

}
