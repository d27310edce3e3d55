/*
 * Reads the program choice from the system property and launches the matching screen under
 * Robolectric. For "watch" it starts PhonePeer and sets up MainActivity. For "phone" it points the
 * vendor host property at a local VendorServer, sets up LoadingActivity, waits for the activity it
 * starts, and builds that one from the captured intent. Each shown screen is settled first; then
 * its class name and the text of every visible, non-empty TextView are printed in view-tree order.
 */
package com.norvidor.rmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvidor.rmt.activity.LoadingActivity;
import com.norvidor.rmt.activity.MainActivity;
import com.norvidor.rmt.net.JSONAccessor;
import com.torsazo.android.wearable.PhonePeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import vendor.VendorServer;

/**
 * Run by Start through JUnitCore: starts the stand-ins a program needs, builds its launcher
 * activity, lets the main looper run and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * Property key shared with Start, which sets it before running this class through JUnitCore.
     */
    static final String PROGRAM = "rmt.start";

    @Test
    public void start() throws Exception {
        // Any other value, including null when the property is unset, ends in the
        // IllegalArgumentException below.
        String program = System.getProperty(PROGRAM);
        if ("watch".equals(program)) {
            // Started before setup; without a peer, MainActivity shows no devices, as
            // MainActivityTest's no-peer case checks.
            PhonePeer.start();
            show(Robolectric.buildActivity(MainActivity.class).setup().get());
        } else if ("phone".equals(program)) {
            // The vendor hosts point at the vendor servers' stand-in on loopback.
            System.setProperty(JSONAccessor.VENDOR_HOST_PROPERTY, VendorServer.start().url());
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            show(loading);
            Intent next = null;
            // Gives the splash up to 8 settle rounds of about a second each to start its next
            // activity, and stops as soon as one is recorded.
            for (int i = 0; i < 8 && next == null; i++) {
                settle();
                next = shadowOf(loading).getNextStartedActivity();
            }
            // The started activity is rebuilt from the recorded intent so it receives the same
            // extras; the class found by name must be an Activity subclass.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        } else {
            throw new IllegalArgumentException("unknown program: " + program);
        }
    }

    /** Lets background threads and the main looper run for about a second of both clocks. */
    public static void settle() throws InterruptedException {
        // 40 rounds of 25 ms give about one second of wall-clock time to real threads and one
        // second of looper time to posted and delayed messages. Interleaving the two lets work
        // handed between them keep moving.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    static void show(Activity activity) throws InterruptedException {
        // Settling first makes the printed text reflect what loaded after setup.
        settle();
        System.out.println(activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out; each text is indented two spaces under the class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recursion goes depth-first in child order, so the output follows the layout's tree
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
