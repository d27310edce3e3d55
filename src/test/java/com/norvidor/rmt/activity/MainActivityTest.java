/*
 * Robolectric tests for the watch-side MainActivity and RmTypeListActivity. Before each test,
 * WearableLink is reset and MessageHelper's static mMessageHelper is cleared by reflection, so no
 * link or helper state carries over. After each test, any built controller is taken down through
 * pause, stop and destroy. start() sets up the activity and settles for about a second; tests that
 * need a phone call PhonePeer.start() before it. The tests cover the device grid, the quick-card
 * choice in settings, a scene sent as the peer leaves, and the sub-remote screens.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.QuickCardInfo;
import com.norvidor.rmt.R;
import com.norvidor.rmt.SettingUnit;
import com.norvidor.rmt.StartRun;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.wearable.PhonePeer;
import com.torsazo.android.wearable.WearableLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so close() can take down the activity a test set up; it stays null in tests that build
     * no MainActivity.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void freshLink() throws Exception {
        WearableLink.reset();
        // The helper lives in a static field, so without clearing it the next test would reuse the
        // previous test's instance.
        Field helper = MessageHelper.class.getDeclaredField("mMessageHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @After
    public void close() {
        if (mController != null) {
            // Reverses setup's create, start and resume in lifecycle order.
            mController.pause().stop().destroy();
        }
    }

    private MainActivity start() throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        // About a second of real and looper time, so background loading and posted UI updates are
        // done before the checks.
        StartRun.settle();
        return mController.get();
    }

    @Test
    public void gridShowsThePhonesDevicesAndOpensTheirScreens() throws Exception {
        PhonePeer.start();
        MainActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.dataItem_list);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The peer supplies five entries; cell 4 is the scene "Movie night".
        assertEquals(5, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(4, null, grid);
        assertEquals("Movie night", ((TextView) cell.findViewById(R.id.rm_type_name)).getText().toString());

        // Cell 3 opens RmTypeListActivity and cell 1 opens SpControlActivity, each carrying the
        // chosen device as the serializable extra INTENT_ACTION.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        Intent rm = shadowOf(activity).getNextStartedActivity();
        assertEquals(RmTypeListActivity.class.getName(), rm.getComponent().getClassName());
        assertEquals("Living room RM", ((TicWearDeviceInfo) rm.getSerializableExtra("INTENT_ACTION")).getDeviceName());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent sp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpControlActivity.class.getName(), sp.getComponent().getClassName());
        assertEquals("Kettle", ((TicWearDeviceInfo) sp.getSerializableExtra("INTENT_ACTION")).getDeviceName());
    }

    @Test
    public void withNoPeerNodeTheIntroSaysNoDeviceMatched() throws Exception {
        MainActivity activity = start();
        TextView intro = (TextView) activity.findViewById(R.id.intro);
        // Without PhonePeer.start(), the intro reports that no device matched and the grid is
        // gone.
        assertEquals(activity.getString(R.string.not_match_bluetooth_device), intro.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.dataItem_list).getVisibility());
    }

    @Test
    public void choosingADeviceInSettingsStoresAndClearsTheQuickCard() throws Exception {
        PhonePeer.start();
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.device_lsit);
        SettingUnit settings = new SettingUnit(activity);

        // The first click on row 0 stores its device as quick-card JSON with its state 1 and
        // broadcasts an app-widget update.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        QuickCardInfo card = JSON.parseObject(settings.getQuickCardInfo(), QuickCardInfo.class);
        assertEquals("Desk lamp", card.getDeviceName());
        assertEquals(1, card.getSpState());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Clicking the same row again clears the card and sends a second broadcast, so choosing a
        // row toggles it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(settings.getQuickCardInfo());
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        // An RM device is chosen by one of its sub remotes, in the row's nested list, which shows them all.
        ListView subList = (ListView) list.getChildAt(3).findViewById(R.id.sub_device_list);
        // Clicking child 1 stores the parent RM's name with that entry's sub type 3 and IR table
        // id 2.
        assertEquals(5, subList.getChildCount());
        subList.performItemClick(subList.getChildAt(1), 1, 1);
        card = JSON.parseObject(settings.getQuickCardInfo(), QuickCardInfo.class);
        assertEquals("Living room RM", card.getDeviceName());
        assertEquals(3, card.getRmSubType());
        assertEquals(2, card.getSubIRTableDataId());
    }

    @Test
    public void aSceneSentToAPhoneThatLeftShowsTheStatusCode() throws Exception {
        PhonePeer peer = PhonePeer.start();
        MainActivity activity = start();
        List<Runnable> sendTasks = new ArrayList<Runnable>();
        // AsyncTask work is captured instead of run, so the test decides when the send happens
        // relative to the peer leaving.
        ShadowPausedAsyncTask.overrideExecutor(sendTasks::add);
        GridView grid = (GridView) activity.findViewById(R.id.dataItem_list);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        // Cell 4 asks for confirmation in a dialog; its positive button queues the send.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message leaves for the phone, which drops off the link before it arrives.
        sendTasks.get(0).run();
        // The peer is removed right after the send task ran, so delivery reports
        // TARGET_NODE_NOT_CONNECTED, which the screen shows as its numeric code in a toast.
        WearableLink.removeNode(peer);
        StartRun.settle();
        assertEquals(String.valueOf(Status.TARGET_NODE_NOT_CONNECTED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubRemoteOpensItsControlScreen() {
        TicWearDeviceInfo rm = new TicWearDeviceInfo();
        // Device type 10002 with four sub remotes whose types, names and table ids line up by
        // index.
        rm.setDeviceType((short) 10002);
        rm.setDeviceMac("b4:43:0d:20:00:01");
        rm.getRmSubTypeList().addAll(Arrays.asList(0, 3, 13, 1));
        rm.getRmSubNameList().addAll(Arrays.asList("AC", "TV", "Lights", "Fan"));
        rm.getSubIRTableDataId().addAll(Arrays.asList(1L, 2L, 3L, 4L));
        RmTypeListActivity list = Robolectric.buildActivity(RmTypeListActivity.class,
                new Intent().putExtra("INTENT_ACTION", rm)).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.rm_type_gridview);
        // Sub types 0, 3 and 13 lead to these three screens in grid order, and each intent carries
        // its grid position as INTENT_POSITION.
        Class<?>[] screens = {RmAcActivity.class, RmTvActivity.class, RmTcSwitchThreeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("INTENT_POSITION", -1));
            // Each screen is also set up from its intent, so a screen that fails to open fails the
            // test.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup();
        }
        // sub type 1 has no control screen: the tap opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, the fourth cell (sub type 1) records no started activity.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
