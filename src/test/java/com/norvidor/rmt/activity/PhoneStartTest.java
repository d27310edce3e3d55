/*
 * Robolectric tests for the phone app's first screens. They cover LoadingActivity's timed or
 * skipped move to the next page, PrivacyPolicyActivity's agree and disagree, and logout after a
 * failed session check. Each test points the vendor host property at a closed loopback port and
 * clears it afterwards. Consent, login and app lock are set by writing the application's shared
 * preferences directly. The page chosen is read from the started intent's class and its
 * INTENT_CONFIG extra. Wait loops mix main-looper idling with real sleeps, because the splash
 * timing runs on wall-clock time.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.AccountUnit;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.dao.SceneDataDao;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.net.JSONAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The phone app's start: splash, privacy policy and the page they open. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {

    @Before
    public void vendorServersOnLoopback() {
        // No stand-in server yet: the vendor calls fail at once on a closed loopback port.
        System.setProperty(JSONAccessor.VENDOR_HOST_PROPERTY, "http://localhost:1");
    }

    @After
    public void clearVendorHost() {
        // System properties outlive the test, so clearing the property keeps later test classes in
        // the same JVM from seeing this port.
        System.clearProperty(JSONAccessor.VENDOR_HOST_PROPERTY);
    }

    /** Lets the timers and the main looper run until the screen starts another one (5 s at most). */
    private static Intent nextPage(Activity activity) throws InterruptedException {
        // 250 rounds with a 20 ms sleep bound the wait near 5 s; the method returns null when
        // nothing was started.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Intent skipSplash() throws InterruptedException {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        long start = System.currentTimeMillis();
        loading.findViewById(R.id.skip).performClick();
        Intent intent = nextPage(loading);
        // Skipping must move on well before the 3 s splash delay that the first-launch test
        // measures; under 2 s passes.
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertTrue(loading.isFinishing());
        return intent;
    }

    /**
     * The same key PrivacyPolicyActivity sets on agree, as the agree test checks.
     */
    private static void agreed() {
        RmtApplaction.settingUnit.preferences.edit().putBoolean("PRIVACY_POLICY", true).commit();
    }

    private static void logIn() {
        // Stores an account with user id 7 and a session; aFailedSessionCheckLogsOut expects the
        // id to become -1.
        RmtApplaction.accountUnit.preferences.edit()
                .putString(AccountUnit.ACCOUNT_INFO, "{\"userid\":7,\"loginsession\":\"s1\"}").commit();
    }

    private static void assertPage(Class<?> page, int config, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Reads 0 when the extra is absent, so an expected 0 also matches a missing extra.
        assertEquals(config, intent.getIntExtra("INTENT_CONFIG", 0));
    }

    @Test
    public void firstLaunchMovesToPrivacyPolicyAfterTheSplash() throws Exception {
        long start = System.currentTimeMillis();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent intent = nextPage(loading);
        // Without a skip, the next page comes only after at least 3000 ms of real time; without
        // consent, that page is the privacy policy.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void skipOpensTheNextPageByItsRules() throws Exception {
        agreed();
        // With consent but no login or devices, skipping leads to AccountLoginAfterLoadingActivity
        // with config 2.
        assertPage(AccountLoginAfterLoadingActivity.class, 2, skipSplash());
        // The first start after consent stored the default scenes and their pictures.
        assertEquals(2, new SceneDataDao(Robolectric.buildActivity(HomePageActivity.class).setup().get()
                .getHelper()).queryForAll().size());
        // The default scenes' pictures are written as files under Settings.scenePath.
        assertTrue(new File(Settings.scenePath, "scene_1.png").exists());

        // After skipping login with at least one device, skipping leads home with config 1;
        // turning on app lock then routes to AppLockActivity instead.
        RmtApplaction.settingUnit.setSkipLogin();
        RmtApplaction.deviceList.add(new ManageDevice());
        assertPage(HomePageActivity.class, 1, skipSplash());

        RmtApplaction.accountUnit.preferences.edit().putBoolean(AccountUnit.APP_LOCK, true).commit();
        assertPage(AppLockActivity.class, 1, skipSplash());
    }

    @Test
    public void agreeStoresConsentAndTheDefaultScenesOnce() throws Exception {
        logIn();
        // While logged in, agreeing opens HomePageActivity with config 2 and stores consent.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        policy.findViewById(R.id.isread_btn).performClick();
        assertPage(HomePageActivity.class, 2, shadowOf(policy).getNextStartedActivity());
        assertTrue(RmtApplaction.settingUnit.preferences.getBoolean("PRIVACY_POLICY", false));

        SceneDataDao dao = new SceneDataDao(policy.getHelper());
        // The default scenes are stored under ids 0 and 1.
        assertEquals("Watch TV", dao.queryForId(0L).getName());
        assertEquals("My parlor", dao.queryForId(1L).getName());
        assertTrue(new File(Settings.SCENE_BACKGROUND_PATH, "scene_0.png").exists());
        // Renamed so a second agree shows whether the defaults are rewritten; the name stays
        // "Films", so they are stored only once.
        SceneData tv = dao.queryForId(0L);
        tv.setName("Films");
        dao.update(tv);

        PrivacyPolicyActivity again = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        again.findViewById(R.id.isread_btn).performClick();
        assertEquals("Films", dao.queryForId(0L).getName());
    }

    @Test
    public void disagreeShowsTheExitHint() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // title_right is the disagree control; confirming its dialog closes the dialog and
        // finishes the screen.
        policy.findViewById(R.id.title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(policy.getString(R.string.str_exit_privacy_policy_page_hint),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void aFailedSessionCheckLogsOut() throws Exception {
        logIn();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Waits up to about 5 s for the session check against the closed port to fail and reset
        // the user id to -1.
        for (int i = 0; i < 250 && RmtApplaction.accountUnit.getUserId() != -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(-1, RmtApplaction.accountUnit.getUserId());
    }
}
