/*
 * Robolectric tests of the watch-side screens, home-screen widget and MessageService, each talking
 * over WearableLink to a phone peer node. Before each test the link is reset, MessageHelper's
 * static instance and MessageService.mDataListener are cleared, AsyncTasks run inline, and a peer
 * is added that records the path and body of each message it receives in mSent before its normal
 * handling. Tests go from MainActivity's device grid to a device's screens, press buttons, advance
 * real time and looper time together with run(), and check the last message sent on a path, parsed
 * with fastjson, or what the screens and widget show.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.MessagePath;
import com.norvidor.rmt.MessageService;
import com.norvidor.rmt.QuickCardInfo;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmSendData;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.SettingUnit;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.norvidor.rmt.VoiceControlInfo;
import com.norvidor.rmt.widget.WidgetProvider;
import com.torsazo.android.semantic.SemanticIntentApi;
import com.torsazo.android.wearable.MessageEvent;
import com.torsazo.android.wearable.PhonePeer;
import com.torsazo.android.wearable.WearableLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The watch's remote, SP, voice and quick-card jobs against the stand-in phone peer. */
@RunWith(RobolectricTestRunner.class)
public class WatchControlTest {
    /** What the watch sent to the phone: path, then body. */
    private final List<String[]> mSent = new ArrayList<String[]>();

    /**
     * Runs before each test so no link state, helper or listener from an earlier test carries
     * over.
     */
    @Before
    public void freshLink() throws Exception {
        WearableLink.reset();
        // Sets the private static mMessageHelper to null through reflection, so no helper from an
        // earlier test is kept.
        Field helper = MessageHelper.class.getDeclaredField("mMessageHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        MessageService.mDataListener = null;
        // Runnable::run executes AsyncTask work on the calling thread at once, so a click's
        // background work is done when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WearableLink.addNode(new PhonePeer(new File(PhonePeer.DEVICES_FILE)) {
            @Override
            protected void onMessageReceived(MessageEvent event) {
                // The message is recorded before the peer's own handling, which may reply to the
                // watch.
                mSent.add(new String[] {event.getPath(), new String(event.getData())});
                super.onMessageReceived(event);
            }
        });
    }

    /** Lets timer threads and the main looper run for about ms of both clocks. */
    private static void run(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Scans every recorded message and keeps the body of the last one on path; null when none was
     * sent on it.
     */
    private String lastSent(String path) {
        String body = null;
        for (String[] message : mSent) {
            body = message[0].equals(path) ? message[1] : body;
        }
        return body;
    }

    /**
     * Clicks position in the adapter view with a freshly built item view and position as the id,
     * then returns the intent of the next activity started, or null if none.
     */
    private static Intent click(Activity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the phone's device at position in MainActivity's grid. */
    private static Intent openDevice(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(200);
        return click(main, R.id.dataItem_list, position);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        run(100);
        return activity;
    }

    @Test
    public void theAcScreenShowsThePhonesAcStateAndTheTvScreenSendsItsKey() throws Exception {
        RmTypeListActivity list = open(RmTypeListActivity.class, openDevice(3));
        // Position 0 of the device's type grid opens the air-conditioner screen.
        RmAcActivity ac = open(RmAcActivity.class, click(list, R.id.rm_type_gridview, 0));
        // Switch on, raise the temperature, pick heat and raise the wind twice; the test expects
        // 27 °C, Heat and Wind middle from that sequence.
        for (int id : new int[] {R.id.ac_switch, R.id.ac_temp_add, R.id.ac_mode_heat, R.id.ac_wind_add, R.id.ac_wind_add}) {
            ac.findViewById(id).performClick();
            run(100);
        }
        assertEquals("27 °C", text(ac, R.id.ac_temp));
        assertEquals("Heat", text(ac, R.id.ac_mode));
        assertEquals("Wind middle", text(ac, R.id.ac_wind));
        ac.findViewById(R.id.ac_switch).performClick();
        run(100);
        // Switching off again hides the temperature.
        assertEquals(View.INVISIBLE, ac.findViewById(R.id.ac_temp).getVisibility());

        RmTvActivity tv = open(RmTvActivity.class, click(list, R.id.rm_type_gridview, 1));
        tv.findViewById(R.id.tv_channel_red).performClick();
        run(100);
        // The TV screen's red channel key goes out on the remote command path with its key index
        // and the remote id.
        RmSendData key = JSON.parseObject(lastSent(MessagePath.DATA_COMMAND_RM), RmSendData.class);
        assertEquals(RmType.TvIndex.CHANNEL_RED, key.getIndex());
        assertEquals(2, key.getSubIRTableDataId());
    }

    @Test
    public void tcButtonsSendTheirIndexAndAnUnknownDeviceShowsTheMessage() throws Exception {
        Intent rm = openDevice(3);
        RmTypeListActivity list = open(RmTypeListActivity.class, rm);
        Intent gone = click(list, R.id.rm_type_gridview, 2);
        ((TicWearDeviceInfo) gone.getSerializableExtra("INTENT_ACTION")).setDeviceMac("b4:43:0d:99:99:99");
        Robolectric.buildActivity(RmTcSwitchOneActivity.class, gone).setup().destroy();
        RmTcSwitchOneActivity one = open(RmTcSwitchOneActivity.class, gone);
        one.findViewById(R.id.first_on).performClick();
        run(100);
        // The phone's reply shows as exactly one toast naming the device and remote 3.
        assertEquals("The phone has no device b4:43:0d:99:99:99 remote 3", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // Position 4 opens the three-switch screen, whose third off button sends its own key
        // index.
        RmTcSwitchThreeActivity three = open(RmTcSwitchThreeActivity.class, click(list, R.id.rm_type_gridview, 4));
        three.findViewById(R.id.three_off).performClick();
        run(100);
        assertEquals(RmType.TcIndex.THIRD_OFF, JSON.parseObject(lastSent(MessagePath.DATA_COMMAND_RM), RmSendData.class).getIndex());
    }

    @Test
    public void spSwitchesRefreshesEveryThreeSecondsAndPinsTheQuickCard() throws Exception {
        // Position 1 of the main grid is the smart plug; the controller is kept so the screen's
        // lifecycle can be ended at the close of the test.
        ActivityController<SpControlActivity> controller = Robolectric.buildActivity(SpControlActivity.class, openDevice(1)).setup();
        SpControlActivity sp = controller.get();
        run(100);
        sp.findViewById(R.id.switch_on).performClick();
        // 3.2 s of both clocks after the switch, across which the test expects exactly two
        // state-refresh requests.
        run(3200);
        assertEquals(1, JSON.parseObject(lastSent(MessagePath.DATA_COMMAND_SP), TicWearDeviceInfo.class).getSwitchState());
        int refreshes = 0;
        for (String[] message : mSent) {
            refreshes += message[0].equals(MessagePath.DATA_COMMAND_SP_STATE_REFRESH) ? 1 : 0;
        }
        assertEquals(2, refreshes);
        // the refresh after the switch reads the phone's new state
        assertEquals(R.drawable.btn_switch_on_select_selector,
                shadowOf(sp.findViewById(R.id.switch_on).getBackground()).getCreatedFromResId());

        sp.findViewById(R.id.quick_card_checkbox).performClick();
        // Pinning stores the quick card in the settings, named after the phone's device.
        assertEquals("Kettle", JSON.parseObject(new SettingUnit(sp).getQuickCardInfo(), QuickCardInfo.class).getDeviceName());
        // Ends the screen's lifecycle in order: pause, stop, then destroy.
        controller.pause().stop().destroy();
    }

    /**
     * Bundle with the raw words and their normalised form, as the voice intent's action and device
     * extras carry them.
     */
    private static Bundle tag(String raw, String norm) {
        Bundle tag = new Bundle();
        tag.putString(SemanticIntentApi.RAW_DATA, raw);
        tag.putString(SemanticIntentApi.NORM_DATA, norm);
        return tag;
    }

    @Test
    public void aVoiceCommandIsSentToThePhoneAndTheScreenClosesOnTheReply() throws Exception {
        Intent voice = new Intent("com.torsazo.android.semantic.action.DEVICE_CONTROL");
        voice.putExtra("action", tag("switch off", PhonePeer.VOICE_OFF));
        voice.putExtra("device", tag("Desk lamp", "lamp"));
        TicWearSpeechControlActivity speech = Robolectric.buildActivity(TicWearSpeechControlActivity.class, voice).setup().get();
        // The screen shows the action and the raw device name together.
        assertEquals("offDesk lamp", text(speech, R.id.speech_value));
        // After 3.5 s the command has gone out with the raw device name and the normalised action,
        // and the screen is finishing.
        run(3500);
        VoiceControlInfo sent = JSON.parseObject(lastSent(MessagePath.DATA_VOICE_CONTROL), VoiceControlInfo.class);
        assertEquals("Desk lamp", sent.getDevice());
        assertEquals(PhonePeer.VOICE_OFF, sent.getAction());
        assertTrue(speech.isFinishing());

        // a link that comes up after the ring has passed 30 still carries the command
        mSent.clear();
        TicWearSpeechControlActivity late = Robolectric.buildActivity(TicWearSpeechControlActivity.class, voice).setup().get();
        // With the link down for 3.5 s nothing is sent; once it reconnects, 300 ms is enough for
        // the command to arrive.
        MessageHelper.getMessageHelper(late).disconnect();
        run(3500);
        assertEquals(null, lastSent(MessagePath.DATA_VOICE_CONTROL));
        MessageHelper.getMessageHelper(late).connect();
        run(300);
        assertEquals("Desk lamp", JSON.parseObject(lastSent(MessagePath.DATA_VOICE_CONTROL), VoiceControlInfo.class).getDevice());
    }

    @Test
    public void quickCardButtonGoesThroughTheServiceToThePhoneAndItsReplyRedrawsTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingUnit settings = new SettingUnit(app);
        QuickCardInfo card = new QuickCardInfo();
        card.setDeviceType((short) 10001);
        card.setDeviceMac("b4:43:0d:10:00:01");
        card.setDeviceName("Desk lamp");
        card.setSpState(1);
        // A stored card for a plug with spState 1 makes the widget draw the on switch.
        settings.setQuickCardInfo(JSON.toJSONString(card));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);  // a full update replaces the views
        // A widget created from the layout without a card; the update broadcast must redraw it
        // with the stored card.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.no_quick_card_layout);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        run(100);
        View view = widgets.getViewFor(id);
        assertEquals("Desk lamp", ((TextView) view.findViewById(R.id.quick_card_device_name)).getText().toString());
        assertEquals(R.drawable.btn_switch_on_select_selector,
                shadowOf(((ImageView) view.findViewById(R.id.quick_card_switch_on)).getDrawable()).getCreatedFromResId());

        view.findViewById(R.id.quick_card_switch_on).performClick();
        // The widget button starts MessageService with ACTION_SP_BUTTON, and the service is run by
        // hand from that intent.
        Intent button = shadowOf(app).getNextStartedService();
        assertEquals(WidgetProvider.ACTION_SP_BUTTON, button.getAction());
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, button).create().startCommand(0, 1);
        run(200);
        // The phone's reply is stored in the card, so spState is now 0.
        assertEquals(0, JSON.parseObject(settings.getQuickCardInfo(), QuickCardInfo.class).getSpState());
        // The reply's own redraw is a partial update, which Robolectric's widget manager drops; the
        // next periodic update draws the state the reply stored.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        run(100);
        ImageView switchView = (ImageView) widgets.getViewFor(id).findViewById(R.id.quick_card_switch_on);
        assertEquals(R.drawable.btn_switch_off_select_selector, shadowOf(switchView.getDrawable()).getCreatedFromResId());

        // The service keeps the link up: a new MainActivity asks for the device list at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(200);
        // Five items are expected in the device list that arrives.
        assertEquals(5, ((AdapterView<?>) main.findViewById(R.id.dataItem_list)).getAdapter().getCount());

        // restarted by the system with no intent, the service sends nothing
        service.get().onStartCommand(null, 0, 2);
        // a press just before the service is destroyed still reaches the phone, though its task
        // lists the nodes only after the destroy
        List<Runnable> tasks = new ArrayList<Runnable>();
        // From here AsyncTasks are queued in tasks and run only after the service is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        int sent = mSent.size();
        service.startCommand(0, 3).destroy();
        tasks.forEach(Runnable::run);
        run(200);
        // Exactly one message went out, on the plug command path.
        assertEquals(sent + 1, mSent.size());
        assertEquals(MessagePath.DATA_COMMAND_SP, mSent.get(sent)[0]);

        // with no phone on the link the press goes nowhere, and the destroy still disconnects
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A link with no peer: the press reaches no node, and after destroy the helper must report
        // it is not connected.
        WearableLink.reset();
        service = Robolectric.buildService(MessageService.class, button).create().startCommand(0, 4);
        run(100);
        service.destroy();
        assertFalse(MessageHelper.getMessageHelper(app).isConnected());
    }
}
