/*
 * Robolectric tests of the splash screen's network calls to a local test server started for each
 * test. Before each test the server starts, its URL is set as the system property named by
 * JSONAccessor.VENDOR_HOST_PROPERTY, and an account with user id 7 and session s1 is written to
 * the account preferences; after each test the property is cleared and the server stopped. One
 * test runs two splashes under the Japanese locale: the first fetches the whitelist, the ad config
 * and the ad picture, and the second shows that ad with its skip control. The other test has the
 * server reject the stored session and expects the account to be logged out.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.AccountUnit;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.net.JSONAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import vendor.VendorServer;

/** The splash's calls to the vendor servers' stand-in: ad config and picture, MAC whitelist, session check. */
@RunWith(RobolectricTestRunner.class)
public class VendorServersTest {

    /**
     * One server per test, started in startServer and stopped in stopServer.
     */
    private VendorServer server;

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start();
        System.setProperty(JSONAccessor.VENDOR_HOST_PROPERTY, server.url());
        // commit() writes the account synchronously, so it is stored before the test starts a
        // splash.
        RmtApplaction.accountUnit.preferences.edit()
                .putString(AccountUnit.ACCOUNT_INFO, "{\"userid\":7,\"loginsession\":\"s1\"}").commit();
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so a later test cannot read the URL of a stopped
        // server.
        System.clearProperty(JSONAccessor.VENDOR_HOST_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the splash's tasks have stored the whitelist (5 s at most). */
    private static String splashTasksDone(String language) throws InterruptedException {
        for (int i = 0; i < 250 && RmtApplaction.settingUnit.getMacRangeListInfo(language).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After a timeout this may still be empty; callers compare it or, in the logout test, only
        // use the wait.
        return RmtApplaction.settingUnit.getMacRangeListInfo(language);
    }

    @Test
    @Config(qualifiers = "ja")
    public void freshConfigDownloadsTheAdThatTheNextSplashShows() throws Exception {
        // Registers the same user id and session as the stored account, so the session check
        // accepts it.
        server.register(7, "s1");
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // No ad has been downloaded yet, so the first splash keeps the ad view hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ad_view).getVisibility());
        // The whitelist stored for ja must equal the server's maclist.txt read as UTF-8.
        assertEquals(new String(Files.readAllBytes(new File(VendorServer.FILES_DIR,
                "configfile/whitelist/maclist.txt").toPath()), "UTF-8"), splashTasksDone("ja"));
        assertEquals("2026-12-01 00:00", RmtApplaction.settingUnit.getAdConfig().getRelease_time());
        // The ad picture is saved under the locale's name, and only the current locale gets one,
        // so no en file exists.
        assertArrayEquals(Files.readAllBytes(new File(VendorServer.FILES_DIR, "configfile/ad/ad.png").toPath()),
                Files.readAllBytes(new File(Settings.AD_IMAGE_PATH, "ja").toPath()));
        assertFalse(new File(Settings.AD_IMAGE_PATH, "en").exists());
        // The session is known to the server: the account stays.
        assertEquals(7, RmtApplaction.accountUnit.getUserId());

        // A second splash in the same test reads what the first one stored.
        LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ImageView ad = (ImageView) next.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ad.getDrawable());
        assertEquals(View.VISIBLE, next.findViewById(R.id.skip_layout).getVisibility());
        // Polls the skip progress for up to 50 rounds of 20 ms until it starts moving.
        for (int i = 0; i < 50 && next.skipProgress.getMainProgress() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(next.skipProgress.getMainProgress() > 0);
    }

    @Test
    public void anUnknownSessionLogsTheAccountOut() throws Exception {
        // The server knows only session other, so the stored session s1 is not found.
        server.register(7, "other");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        splashTasksDone("en");
        // -1 is the user id after logout.
        assertEquals(-1, RmtApplaction.accountUnit.getUserId());
    }
}
