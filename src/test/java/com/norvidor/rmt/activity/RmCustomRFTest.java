/*
 * Robolectric tests for the custom remote screen, driven by touches on its button grid. Before
 * each test a device object is registered with the application's network unit and made the current
 * device, and a remote with two buttons is stored in the database. open() then builds the screen
 * with that remote in its intent and a parent activity attached, and each test touches grid cells,
 * picks items from the latest dialog and polls with waitFor until background work shows up on the
 * device object, the screen or the database. The four tests cover learning and sending a code,
 * deleting a button, keeping a dragged order and setting a timer.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.broadlink.blnetworkunit.RmDevice;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.dao.SubIRTableDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RmCustomRFTest {

    /**
     * Device object handed to the network unit in setUp; the tests read what the screen did to it
     * through isStudying(), sentCodes and timers. JUnit builds a new test instance per test, so
     * each test starts with a new one.
     */
    private final RmDevice rm = new RmDevice();
    private SubIRTableData remote;
    private DatabaseHelper helper;
    private ButtonDataDao buttonDao;

    @Before
    public void remoteWithTwoButtons() throws Exception {
        RmtApplaction app = (RmtApplaction) RuntimeEnvironment.getApplication();
        // The network unit is initialised before the device is placed into the static
        // mBlNetworkUnit on the next line.
        app.initNetworkUnit();
        RmtApplaction.mBlNetworkUnit.placeDevice("b4:43:0d:00:00:01", rm);
        ManageDevice device = new ManageDevice();
        device.setDeviceMac("b4:43:0d:00:00:01");
        device.setDeviceType(10002);
        // currentDevice is static and shared by the whole application, so each setUp overwrites
        // whatever an earlier test left there.
        RmtApplaction.currentDevice = device;
        helper = new DatabaseHelper(app);
        remote = new SubIRTableData();
        remote.setName("Garage");
        // Stored before the loop so that remote.getId() below holds the id from this insert, which
        // ties both buttons to this remote.
        new SubIRTableDataDao(helper).create(remote);
        buttonDao = new ButtonDataDao(helper);
        // Two buttons whose index and order are both 0 and 1, named Open and Close; the first test
        // expects three grid children from these two buttons.
        for (int i = 0; i < 2; i++) {
            ButtonData button = new ButtonData();
            button.setSubIRId(remote.getId());
            button.setIndex(i);
            button.setOrder(i);
            button.setName(i == 0 ? "Open" : "Close");
            buttonDao.create(button);
        }
    }

    /** Robolectric cannot run LocalActivityManager: the screen is embedded in its parent its way. */
    private RmCustomRFActivity open() {
        // get() only instantiates the parent without running its lifecycle; it exists so the
        // screen has a parent to report.
        RmRemoteGroupActivity parent = Robolectric.buildActivity(RmRemoteGroupActivity.class).get();
        ActivityController<RmCustomRFActivity> controller = Robolectric.buildActivity(RmCustomRFActivity.class,
                new Intent().putExtra("INTENT_SUB_RM", remote));
        // The parent is set before setup() so it is already in place while the screen's creation
        // callbacks run.
        shadowOf(controller.get()).setParent(parent);
        controller.setup();
        // Runs the work the screen posted during setup, so the grid holds its children before a
        // test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Sends one touch event to the middle of a cell in the grid's first row, treating the grid as
     * three equal columns. For a 300 px wide grid, size is 100 and cell 1 gives x = 1 * 100 + 50 =
     * 150 and y = 50; the integer division drops any remainder, so 301 px gives the same size.
     */
    private static void touch(ViewGroup grid, int action, int cell) {
        int size = grid.getWidth() / 3;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, cell * size + size / 2f, size / 2f, 0);
        grid.dispatchTouchEvent(event);
    }

    /**
     * Down and up with no looper time between them, which the screen takes as a short press; the
     * long-press tests idle one second between the two events instead.
     */
    private static void tap(ViewGroup grid, int cell) {
        touch(grid, MotionEvent.ACTION_DOWN, cell);
        touch(grid, MotionEvent.ACTION_UP, cell);
    }

    /**
     * Polls the condition up to 250 times, sleeping 20 ms and draining the main looper each round,
     * about five seconds in all. The final assertTrue turns a timeout into a test failure, and an
     * exception thrown by the condition propagates.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Clicks the item titled title in the most recent dialog: the first child of the dialog's
     * content view holds the items, each read as a TextView. AssertionError is thrown when no item
     * matches.
     */
    private static void choose(String title) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) menu.findViewById(android.R.id.content);
        items = (ViewGroup) items.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void learnedCodeIsSentWhenTheButtonIsTapped() throws Exception {
        RmCustomRFActivity activity = open();
        final ViewGroup grid = (ViewGroup) activity.findViewById(R.id.custom_griadview);
        assertEquals(3, grid.getChildCount());
        tap(grid, 0);
        // A short press on a button opens a menu, and this entry starts learning on the device.
        choose("Learn a key");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rm.isStudying();
            }
        });
        // Any byte array serves; the same array must come back in sentCodes after the second tap.
        byte[] code = {0x26, 0x00, 0x1a, 0x7f};
        rm.press(code);
        // A final reference for the anonymous Callable below.
        final RmCustomRFActivity screen = activity;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen clears locked once the learned code has been handled, and only then
                // is the next tap expected to send it.
                return !screen.locked;
            }
        });
        tap(grid, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rm.sentCodes.size() == 1;
            }
        });
        assertArrayEquals(code, rm.sentCodes.get(0));
        // The test expects the sent button's text to turn green.
        assertEquals(Color.GREEN, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void deleteAsksAndRemovesTheButton() throws Exception {
        RmCustomRFActivity activity = open();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.custom_griadview);
        touch(grid, MotionEvent.ACTION_DOWN, 1);
        // One second of looper time between down and up makes this a long press, which opens the
        // menu that offers Delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_UP, 1);
        choose("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        // checkButtonExist looks a button up by remote id and index; null means the row for index
        // 1 is gone.
        assertNull(buttonDao.checkButtonExist(remote.getId(), 1));
    }

    @Test
    public void draggedOrderIsKeptWhenTheScreenReopens() throws Exception {
        RmCustomRFActivity activity = open();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.custom_griadview);
        // Down on cell 0, move to cell 1 and up there drags the first button onto the second.
        touch(grid, MotionEvent.ACTION_DOWN, 0);
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        touch(grid, MotionEvent.ACTION_UP, 1);
        // The new order is polled from the database rather than read once, since the write may
        // land after the touch events return.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return buttonDao.checkButtonExist(remote.getId(), 0).getOrder() == 1;
            }
        });
        // A second, separate screen built from the database must show Close first and Open second.
        ViewGroup reopened = (ViewGroup) open().findViewById(R.id.custom_griadview);
        assertEquals("Close", ((TextView) reopened.getChildAt(0)).getText().toString());
        assertEquals("Open", ((TextView) reopened.getChildAt(1)).getText().toString());
    }

    @Test
    public void timerOfALearnedButtonReachesTheDevice() throws Exception {
        // A code is stored for the button with index 0 before the screen opens, so the timer is
        // set on a learned button.
        CodeData code = new CodeData();
        code.setButtonId(buttonDao.checkButtonExist(remote.getId(), 0).getId());
        code.setIrCode(new byte[] {0x26, 0x00, 0x1a, 0x7f});
        new CodeDataDao(helper).create(code);
        ViewGroup grid = (ViewGroup) open().findViewById(R.id.custom_griadview);
        touch(grid, MotionEvent.ACTION_DOWN, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_UP, 0);
        choose("Timer");
        // Choosing Timer starts the timer editor; its intent is taken from the application and the
        // editor is built from it by hand.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final RmAddTimerTaskActivity editor = Robolectric.buildActivity(RmAddTimerTaskActivity.class, sent).setup().get();
        TimePicker picker = (TimePicker) editor.findViewById(R.id.timer_picker);
        // setHour and setMinute set 7:30, which the device's timer and the current device's timer
        // list must both carry afterwards.
        picker.setHour(7);
        picker.setMinute(30);
        // The title bar's right button saves, and the editor finishing marks the end of that work.
        editor.findViewById(R.id.title_right).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals(1, rm.timers.size());
        assertEquals(7, rm.timers.get(0).hour);
        assertEquals(30, rm.timers.get(0).minute);
        // The timer's first task must carry the exact bytes stored for the button.
        assertArrayEquals(code.getIrCode(), rm.timers.get(0).taskList.get(0).irda.irda);
        assertEquals(30, RmtApplaction.currentDevice.getRm2TimerTaskInfoList().get(0).minute);
    }
}
