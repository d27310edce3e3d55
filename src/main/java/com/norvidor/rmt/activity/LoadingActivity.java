/*
 * Runs the splash screen, then sends the user on to the next page. onCreate starts a
 * config-loading thread, a login-session check and an ad loader. It reads the cached ad config and
 * may show a language-specific ad image with a skip countdown. It then schedules a delayed
 * ScheduledFinishTask on a Timer, after 3000 ms or 4000 ms. The static helpers take the activity
 * as an argument and work on its fields. skipRequested is the state they share: once it is set,
 * openNextPage neither starts a page nor finishes. initNetwork starts or restarts the network unit
 * and remembers the Wi-Fi password of any gateway it finds.
 */
package com.norvidor.rmt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.broadlink.blnetworkunit.GatewayInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.image.loader.ImageLoader;
import com.norvidor.rmt.common.AppStartUnit;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.common.ImageUtils;
import com.norvidor.rmt.common.LoadingADTask;
import com.norvidor.rmt.common.SettingUnit;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.data.AccountInfo;
import com.norvidor.rmt.db.dao.SceneDataDao;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.net.BLHttpsGetAccessor;
import com.norvidor.rmt.net.data.ADInfo;
import com.norvidor.rmt.net.data.AccountCheckLoginSessionParam;
import com.norvidor.rmt.net.data.AccountCheckLoginSessionResult;
import com.norvidor.rmt.view.CircleProgress;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class LoadingActivity extends BaseActivity {

    private ImageView      bodyView, adView;
    /**
     * Both adView and skipLayout stay hidden unless showAd finds a cached image file for the
     * chosen language.
     */
    private FrameLayout    skipLayout;
    /**
     * Created at most once, by showAd, and cancelled and cleared in onDestroy.
     */
    private Timer          countdownTimer;
    CircleProgress         skipProgress;
    SettingUnit            settingUnit;
    /**
     * Set only by markSkipRequested; while it is true, openNextPage returns without starting a
     * page or calling finish.
     */
    boolean                skipRequested = false;

    static void finishNow(LoadingActivity activity) {
        // Even a zero delay goes through a new Timer, so the finish task runs on that timer's
        // thread rather than inside this call.
        activity.scheduleFinish(0L);
    }

    static boolean markSkipRequested(LoadingActivity activity) {
        // It always returns true and only raises the flag that makes openNextPage a no-op.
        activity.skipRequested = true;
        return true;
    }

    // Leaves the loading screen for the privacy policy, app lock, login or home page
    static void openNextPage(LoadingActivity activity) {
        if (!activity.skipRequested) {
            // The PRIVACY_POLICY preference defaults to false, so a fresh install always goes to
            // the privacy page first, and that intent gets no extras.
            if (!activity.settingUnit.preferences.getBoolean("PRIVACY_POLICY", false)) {
                Intent intent = new Intent();
                intent.setClass(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                // Order matters: app lock wins over everything, and local mode reaches the home
                // page even with no account, before the userId -1 check for "no logged-in account"
                // can send the user to login.
                if (RmtApplaction.accountUnit.isAppLocked()) {
                    intent.setClass(activity, AppLockActivity.class);
                } else if (activity.settingUnit.isLocalMode()) {
                    intent.setClass(activity, HomePageActivity.class);
                } else if (RmtApplaction.accountUnit.getUserId() == -1) {
                    intent.setClass(activity, AccountLoginAfterLoadingActivity.class);
                } else {
                    intent.setClass(activity, HomePageActivity.class);
                }
                intent.putExtra("INTENT_UPDATE", true);
                // INTENT_CONFIG is 2 when the device list is empty and 1 when any device is known.
                if (RmtApplaction.deviceList.isEmpty()) {
                    intent.putExtra("INTENT_CONFIG", 2);
                } else {
                    intent.putExtra("INTENT_CONFIG", 1);
                }
                AppStartUnit appStartUnit = new AppStartUnit(activity);
                //首次启动时创建默认场景
                if (appStartUnit.isFirstStart()) {
                    // setStarted is recorded before the database writes, so if they throw, the
                    // default scenes are not retried on the next launch.
                    appStartUnit.setStarted();
                    try {
                        SceneDataDao sceneDataDao = new SceneDataDao(activity.getHelper());
                        SceneData tvScene = new SceneData();
                        tvScene.setId(0L);
                        tvScene.setName(activity.getString(R.string.watch_tv));
                        // The file name is derived from the id, so scene 0 uses "scene_0.png" and
                        // scene 1 uses "scene_1.png", both under Settings.scenePath.
                        tvScene.setBackground("scene_" + tvScene.getId() + ".png");
                        sceneDataDao.createOrUpdate(tvScene);
                        ImageUtils.saveBitmap(BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.default_scene5), Settings.scenePath + File.separator + tvScene.getBackground());
                        SceneData parlorScene = new SceneData();
                        parlorScene.setId(1L);
                        parlorScene.setBackground("scene_" + parlorScene.getId() + ".png");
                        parlorScene.setName(activity.getString(R.string.my_parlor));
                        sceneDataDao.createOrUpdate(parlorScene);
                        ImageUtils.saveBitmap(BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.default_scene4), Settings.scenePath + File.separator + parlorScene.getBackground());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                activity.startActivity(intent);
            }
            // finish runs in both branches, whichever page was opened, so the loading screen
            // leaves the back stack.
            activity.finish();
        }
    }

    static void initNetwork(LoadingActivity activity) {
        // If the unit already exists it is restarted rather than re-created, and network tasks are
        // started either way.
        if (RmtApplaction.networkUnit == null) {
            activity.mApplication.initNetworkUnit();
        } else {
            RmtApplaction.networkUnit.networkRestart();
        }
        activity.mApplication.startNetworkTasks();
        GatewayInfo gatewayInfo = null;
        // The gateway is queried only on Wi-Fi; otherwise gatewayInfo stays null and gatewayFound
        // is left untouched.
        if (AppUtils.isWifiConnected(activity)) {
            gatewayInfo = RmtApplaction.networkUnit.networkGatewayInfo(AppUtils.getWifiGateway(activity));
        }
        //保存网关的WiFi密码
        if (gatewayInfo != null) {
            RmtApplaction.gatewayFound = true;
            SharedPreferences.Editor editor = activity.getSharedPreferences("shared_wifi", Context.MODE_PRIVATE).edit();
            // Each password is stored under its SSID as the key, so a later gateway with the same
            // SSID overwrites it; commit writes synchronously.
            editor.putString(gatewayInfo.ssid, gatewayInfo.password);
            editor.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadling_layout);
        RmtApplaction.isLaunched = true;
        
        bodyView = (ImageView)findViewById(R.id.body_view);
        adView = (ImageView)findViewById(R.id.ad_view);
        skipLayout = (FrameLayout)findViewById(R.id.skip_layout);
        skipProgress = (CircleProgress)findViewById(R.id.skip);
        
        settingUnit = new SettingUnit(this);
        skipProgress.setOnClickListener(new SkipClickListener(this));
        adView.setOnClickListener(new AdClickListener(this));
        
        // Config loading runs on its own thread so the splash layout can show without waiting for
        // it.
        new Thread(new ConfigLoadRunnable(this)).start();
        
        ADInfo.AdConfigInfo adInfo = RmtApplaction.appSettings.getAdConfigInfo();
        
        // A null ad config, a null or malformed valid_time, or any other exception in this block
        // falls to the catch, which only schedules the 3000 ms finish.
        try {
            if (!TextUtils.isEmpty(adInfo.getValid_time())) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = formatter.parse(adInfo.getValid_time());
                // The ad is considered only while valid_time, read as "yyyy-MM-dd HH:mm" in the
                // default time zone, is still in the future.
                if (date.getTime() > System.currentTimeMillis()) {
                    Locale locale = this.getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    String lan = "en"; 
                    // Country is checked before the zh language, so a zh_TW locale (language "zh",
                    // country "TW") maps to "zh_hant", while zh_CN maps to "zh"; anything else
                    // maps to "en".
                    if (language.endsWith("ja")) {
                        lan = "ja";
                    } else if (locale.getCountry().toUpperCase(Locale.getDefault()).endsWith("TW")
                            || locale.getCountry().toUpperCase(Locale.getDefault()).endsWith("HK")) {
                        lan = "zh_hant";
                    } else if (language.endsWith("zh")) {
                        lan = "zh";
                    } else {
                        lan = "en";
                    } 
                    // With ifopen == 1 and Android info present, an already installed promoted
                    // package means no ad and a 3000 ms finish; otherwise the ad gets 4000 ms. In
                    // every other case the ad is shown for 3000 ms.
                    if (adInfo.getIfopen() == 1 && adInfo.getAndroid() != null) {
                        //已安装
                        if (isAppInstalled(this, adInfo.getAndroid().getPackage_name())) {
                            scheduleFinish(3000);
                        } else {
                            showAd(lan);
                            scheduleFinish(4000);
                        }
                    } else {
                        showAd(lan);
                        scheduleFinish(3000);
                    }
                } else {
                  //无广告
                    scheduleFinish(3000);
                }
            } else {
                //无广告
                scheduleFinish(3000);
            }
            
        } catch (Exception e) {
            //无广告
            scheduleFinish(3000);
        }
        
        //账号状态检测
        new AccountSessionCheckTask().execute();
        
        //加载广告
        new LoadingADTask(this).execute();
    }
    
    private void scheduleFinish(long delay) {
        // Each call makes its own Timer that is not kept or cancelled here, so a skip and the
        // original delay can both schedule a finish task.
        Timer timer = new Timer();
        timer.schedule(new ScheduledFinishTask(this), delay);
    }
    
    /**
     * The empty body swallows the back key, so the splash cannot be dismissed by going back.
     */
    @Override
    public void onBackPressed() {
    }
       
    private void showAd(String lan) {
        // The ad image is a file named after the language code inside Settings.adImagePath; if it
        // is absent, nothing is shown and only the finish timer runs.
        File imageFile = new File(Settings.adImagePath + File.separator + lan);
        if (imageFile.exists()) {
            adView.setVisibility(View.VISIBLE);
            skipLayout.setVisibility(View.VISIBLE);
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                // The countdown first ticks after 500 ms and then every 300 ms until onDestroy
                // cancels it.
                countdownTimer.schedule(new CountdownTask(this), 500, 300);
            }
            
            String adUrl = Settings.adImagePath + File.separator + lan;
            ImageLoader imageLoader = ImageLoader.getInstance(this);
            // The cache entry for this path is cleared first, so a newly downloaded file at the
            // same path is read again rather than served from the cache.
            imageLoader.clearCache(adUrl);
            imageLoader.displayImage(adView, adUrl, new AdImageCallback(this)); 
            
        } 
    }
    
    private final class AccountSessionCheckTask extends AsyncTask<Void, Void, AccountCheckLoginSessionResult>{

        @Override
        protected final AccountCheckLoginSessionResult doInBackground(Void... params) {
            AccountInfo account = RmtApplaction.accountUnit.getAccountInfo();
            AccountCheckLoginSessionResult result = null;
            // With no stored account, no request is made and the task returns null.
            if (account != null) {
                AccountCheckLoginSessionParam param = new AccountCheckLoginSessionParam();
                param.setLoginsession(account.getLoginsession());
                param.setUserid(account.getUserid());
                BLHttpsGetAccessor httpsAccessor = new BLHttpsGetAccessor(LoadingActivity.this);
                result = httpsAccessor.execute("https://account.vendor.example/v1/account/vs", param, null, AccountCheckLoginSessionResult.class);
                // Both a failed request (null) and any non-zero error code log the user out,
                // before openNextPage reads the user id.
                if (result == null || result.getError() != 0) {
                    RmtApplaction.accountUnit.logout();
                }
            }
            
            return result;
        }
    }
    
    private static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // All installed package names are copied into a list and searched linearly; a null package
        // list yields false.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packagename);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // The countdown timer is cancelled before the progress ring is reset, so no later tick can
        // move it again.
        skipProgress.setMainProgress(0);
    }
}
