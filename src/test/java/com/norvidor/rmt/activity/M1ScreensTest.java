/*
 * Robolectric tests for the M1 screens: adding a custom radio, forcing a firmware update, and the
 * alarm list with its editor. setUp runs AsyncTask work inline and registers one M1Device object
 * in the application's network unit under a fixed MAC. It then makes that MAC the current device,
 * so the screens' device calls land on the test's object, whose fields (upgradeUrl, alarms, clock)
 * the tests read back. Refusals and results are checked through the latest toast text. Main-looper
 * idling lets posted results reach the UI.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.blnetworkunit.M1Device;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.db.dao.M1NetRadioInfoDao;
import com.norvidor.rmt.db.data.M1NetRadioInfo;
import com.norvidor.rmt.db.data.ManageDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M1ScreensTest {

    /**
     * A fresh object per test instance, so alarms and upgradeUrl start empty in every test.
     */
    private final M1Device device = new M1Device();

    @Before
    public void setUp() {
        // Background work of each AsyncTask runs at once on the calling thread; what it posts to
        // the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ((RmtApplaction) RuntimeEnvironment.getApplication()).initNetworkUnit();
        // Same MAC as currentDevice below, so lookups by the current device's MAC find this
        // object.
        RmtApplaction.blNetworkUnit.placeDevice("b4:43:0d:00:00:01", device);
        RmtApplaction.currentDevice = new ManageDevice();
        RmtApplaction.currentDevice.setDeviceMac("b4:43:0d:00:00:01");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void customRadioNeedsNameAndUrlThenIsStored() throws Exception {
        M1AddCustomRadioActivity activity = Robolectric.setupActivity(M1AddCustomRadioActivity.class);
        View save = activity.findViewById(R.id.title_right);
        // Both fields are empty here, and the name is checked first, so its prompt is the toast.
        save.performClick();
        assertEquals(activity.getString(R.string.input_radio_name), toast());
        activity.channelNameView.setText("Jazz");
        // With a name but no URL, the URL prompt follows, and no row has been written yet.
        save.performClick();
        assertEquals(activity.getString(R.string.input_radio_url), toast());
        M1NetRadioInfoDao dao = new M1NetRadioInfoDao(activity.getHelper());
        assertEquals(0, dao.countOf());

        activity.channelUrlView.setText("http://radio.example/jazz");
        // Only with both fields set is a row written: name and address as typed, type CUSTOM, and
        // the screen then finishes.
        save.performClick();
        List<M1NetRadioInfo> radios = dao.queryForAll();
        assertEquals(1, radios.size());
        assertEquals("Jazz", radios.get(0).getChannelName());
        assertEquals("http://radio.example/jazz", radios.get(0).getChannelAddress());
        assertEquals(M1Constat.NetRadioId.CUSTOM, radios.get(0).getChannelType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void advancedUpdateChecksUrlThenReachesDevice() {
        M1AdvancedUpdateActivity activity = Robolectric.setupActivity(M1AdvancedUpdateActivity.class);
        View update = activity.findViewById(R.id.btn_force_update);
        // An empty URL gets the URL prompt; "ftp:/firmware" is refused with err_url, and the
        // device is never called, so upgradeUrl stays null.
        update.performClick();
        assertEquals(activity.getString(R.string.url), toast());
        activity.urlView.setText("ftp:/firmware");
        update.performClick();
        assertEquals(activity.getString(R.string.err_url), toast());
        assertNull(device.upgradeUrl);

        // Surrounding spaces are trimmed before the URL reaches the device; the result toast
        // appears only after idle() runs the posted result.
        activity.urlView.setText(" http://fw.example/m1.bin ");
        update.performClick();
        idle();
        assertEquals("http://fw.example/m1.bin", device.upgradeUrl);
        assertEquals(activity.getString(R.string.update_start_success), toast());
    }

    @Test
    public void alarmListShowsTogglesDeletesAndAddsDeviceAlarms() {
        // Put on the device before the screen opens, so the list's first load shows both alarms.
        device.alarms.addAll(Arrays.asList("1-7:5-85-usb-0", "0-22:30-0-sd-1"));
        M1AlarmListActivity activity = Robolectric.setupActivity(M1AlarmListActivity.class);
        idle();
        // Opening the list also sets the device clock.
        assertNotNull(device.clock);
        ListView list = (ListView) activity.findViewById(R.id.list_alarm);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.hintLayout.getVisibility());
        // Row 0 is rendered from the first string: its "7:5" shows zero-padded as 07:05, and "usb"
        // shows as USB.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("07:05", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("USB", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
        assertEquals("Sun,Tue", ((TextView) row.findViewById(R.id.tv_week)).getText().toString());

        // The enable button flips the first alarm's leading 1 to 0 and writes the whole list back
        // with the second alarm unchanged.
        row.findViewById(R.id.btn_enable).performClick();
        idle();
        assertEquals(Arrays.asList("0-7:5-85-usb-0", "0-22:30-0-sd-1"), device.alarms);

        // A long press on row 0 removes that alarm from the device, and the adapter shrinks to one
        // row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertEquals(Arrays.asList("0-22:30-0-sd-1"), device.alarms);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping the alarm opens the editor; its saved alarm goes back into the device's list.
        list.performItemClick(null, 0, 0);
        // The editor is started for a result; the test builds it from that intent and hands its
        // result intent back by hand.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        M1AlarmEditActivity editor = Robolectric.buildActivity(M1AlarmEditActivity.class, edit).setup().get();
        // Checking enable plus day index 6 turns the remaining alarm's leading 0 into 1 and
        // changes its day field, replacing the alarm in place.
        editor.enableView.setChecked(true);
        editor.weekViews[6].setChecked(true);
        editor.findViewById(R.id.title_right).performClick();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
        assertEquals(Arrays.asList("1-22:30-c0-sd-1"), device.alarms);
    }

    @Test
    public void emptyAlarmListShowsHint() {
        // With no alarms on the device, the hint layout is shown instead of rows.
        M1AlarmListActivity activity = Robolectric.setupActivity(M1AlarmListActivity.class);
        idle();
        assertEquals(View.VISIBLE, activity.hintLayout.getVisibility());
    }
}
