/*
 * Robolectric tests for PlcWifiTimeSetActivity, which edits timers with open and close times and
 * saves them to a router. Each test starts a local PlcRouter with fixed credentials and puts its
 * host and login into PlcHomeActivity's static fields. It also empties the static
 * PlcWifiTimeMissionActivity.wifiTimerList and stops the router afterwards. The screen gets the
 * current list as TIMER_LIST and, when editing, the timer itself. Days come from
 * PlcWeekSelectActivity, whose result is delivered back by hand. Saves are checked through the
 * reloaded static list, refusals through toasts.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.plc.data.PLCWifiTimerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import plcrouter.PlcRouter;

@RunWith(RobolectricTestRunner.class)
public class PlcWifiTimeSetActivityTest {
    /**
     * One router per test, started in startRouter and stopped in stopRouter.
     */
    private PlcRouter router;

    @Before
    public void startRouter() throws Exception {
        router = new PlcRouter("admin", "secret");
        PlcHomeActivity.routerHost = router.getHost();
        PlcHomeActivity.routerUser = "admin";
        PlcHomeActivity.routerPassword = "secret";
        // The list is static and shared across tests and screens; clearing it makes numbering
        // start again at 1.
        PlcWifiTimeMissionActivity.wifiTimerList.clear();
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    private PlcWifiTimeSetActivity open(PLCWifiTimerInfo timer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlcWifiTimeSetActivity.class);
        // Passes a copy of the saved timers, which the screen compares new times against for
        // overlap.
        intent.putParcelableArrayListExtra("TIMER_LIST", new ArrayList<PLCWifiTimerInfo>(PlcWifiTimeMissionActivity.wifiTimerList));
        // A null timer opens the screen for a new timer; otherwise the given timer is edited.
        if (timer != null) {
            intent.putExtra("TIMER", timer);
        }
        return Robolectric.buildActivity(PlcWifiTimeSetActivity.class, intent).setup().get();
    }

    /** Opens the week picker from the repeat row, ticks the given days (0 = Monday) and saves. */
    private void pickDays(PlcWifiTimeSetActivity activity, int... days) {
        activity.findViewById(R.id.layout_repeat).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        PlcWeekSelectActivity picker = Robolectric.buildActivity(PlcWeekSelectActivity.class, pick).setup().get();
        LinearLayout week = (LinearLayout) picker.findViewById(R.id.layout_week);
        // The child index is the day, so days 0, 2 and 6 display as "Sun,Mon,Wed".
        for (int day : days) {
            ((CheckBox) week.getChildAt(day)).setChecked(true);
        }
        picker.findViewById(R.id.title_right).performClick();
        // The picker answers with result code 200, not RESULT_OK, and the same code is handed back
        // to the screen.
        assertEquals(200, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick, 200, shadowOf(picker).getResultIntent());
    }

    private void setTimes(PlcWifiTimeSetActivity activity, int openHour, int openMin, int closeHour, int closeMin) {
        // Wheel items start at 0, so item 8 displays as 08 and item 30 as 30.
        activity.openHourWheel.setCurrentItem(openHour);
        activity.openMinuteWheel.setCurrentItem(openMin);
        activity.closeHourWheel.setCurrentItem(closeHour);
        activity.closeMinuteWheel.setCurrentItem(closeMin);
    }

    private void tapSave(PlcWifiTimeSetActivity activity) {
        activity.findViewById(R.id.title_right).performClick();
    }

    /** Taps Save and waits for the screen to close once the router answered. */
    private void save(PlcWifiTimeSetActivity activity) throws Exception {
        tapSave(activity);
        // Up to 600 rounds of 50 ms (about 30 s) for the router exchange; idling the main looper
        // between sleeps delivers its answer so the screen can finish.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newTimerIsSavedToRouterAndListReloaded() throws Exception {
        PlcWifiTimeSetActivity activity = open(null);
        // Tapping the open-time row shows its wheel selector.
        activity.findViewById(R.id.layout_open_time).performClick();
        assertEquals(View.VISIBLE, activity.openTimeSelectorLayout.getVisibility());
        setTimes(activity, 8, 30, 9, 15);
        assertEquals("08:30", activity.openTimeText.getText().toString());
        assertEquals("09:15", activity.closeTimeText.getText().toString());
        // Days 0, 2 and 6 are saved to the router as "1,3,7", each index plus one.
        pickDays(activity, 0, 2, 6);
        assertEquals("Sun,Mon,Wed", ((TextView) activity.findViewById(R.id.tv_repeat)).getText().toString());
        // The switch turns the new timer off, so it is saved with en 0.
        activity.switchImage.performClick();
        save(activity);

        assertTrue(activity.isFinishing());
        assertEquals(1, PlcWifiTimeMissionActivity.wifiTimerList.size());
        PLCWifiTimerInfo saved = PlcWifiTimeMissionActivity.wifiTimerList.get(0);
        // The first timer on an empty list gets number 1; times are saved with seconds added, so
        // 08:30 becomes 08:30:00.
        assertEquals(1, saved.getNum());
        assertEquals(0, saved.getEn());
        assertEquals("1,3,7", saved.getWeek());
        assertEquals("08:30:00", saved.getSTime());
        assertEquals("09:15:00", saved.getETime());
    }

    @Test
    public void saveRefusesNoDayStartNotBeforeEndAndOverlap() throws Exception {
        PlcWifiTimeSetActivity activity = open(null);
        setTimes(activity, 8, 0, 9, 0);
        // With no day picked, the save is refused before any time check.
        tapSave(activity);
        assertEquals(activity.getString(R.string.alert_none_week), ShadowToast.getTextOfLatestToast());

        pickDays(activity, 1);
        // A start equal to its end is refused; the start must come strictly before the end.
        setTimes(activity, 9, 0, 9, 0);
        tapSave(activity);
        assertEquals(activity.getString(R.string.alert_start_bigger_than_end), ShadowToast.getTextOfLatestToast());

        setTimes(activity, 8, 0, 9, 0);
        save(activity);
        assertTrue(activity.isFinishing());

        activity = open(null);
        pickDays(activity, 1, 4);
        // 08:59–10:00 on days 1 and 4 overlaps the saved 08:00–09:00 timer on day 1, so the save
        // is refused, the screen stays open, and the list keeps one timer.
        setTimes(activity, 8, 59, 10, 0);
        tapSave(activity);
        assertEquals(activity.getString(R.string.plc_time_cross), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, PlcWifiTimeMissionActivity.wifiTimerList.size());
    }

    @Test
    public void editingTimerKeepsItsNumber() throws Exception {
        PlcWifiTimeSetActivity activity = open(null);
        pickDays(activity, 0);
        setTimes(activity, 8, 0, 9, 0);
        save(activity);
        activity = open(null);
        pickDays(activity, 0);
        setTimes(activity, 10, 0, 11, 0);
        save(activity);

        // Editing the first timer fills in its times. The new 07:00–09:30 covers its own old
        // 08:00–09:00 without counting as overlap, and the save keeps number 1 beside the other
        // timer's 2.
        activity = open(PlcWifiTimeMissionActivity.wifiTimerList.get(0));
        assertEquals("08:00", activity.openTimeText.getText().toString());
        setTimes(activity, 7, 0, 9, 30);
        save(activity);

        assertTrue(activity.isFinishing());
        assertEquals(2, PlcWifiTimeMissionActivity.wifiTimerList.size());
        PLCWifiTimerInfo edited = PlcWifiTimeMissionActivity.wifiTimerList.get(0);
        assertEquals(1, edited.getNum());
        assertEquals("07:00:00", edited.getSTime());
        assertEquals("09:30:00", edited.getETime());
        assertEquals(2, PlcWifiTimeMissionActivity.wifiTimerList.get(1).getNum());
    }
}
