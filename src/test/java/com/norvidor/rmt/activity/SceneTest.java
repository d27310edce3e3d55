/*
 * Robolectric tests of the scene editor, which builds a scene from device actions chosen in a
 * selection screen, gives actions delays and a picture, and stores the scene in the database.
 * setUp stores three devices and a TV remote with one power button. open() builds the editor for a
 * new or an existing scene, choose and chooseIn drive the selection screen the editor starts for
 * result and hand its result back, pick clicks items in the latest alert dialog, and save types a
 * name, presses the title button and waits for the editor to finish. savedNames reads the stored
 * actions back as name/action/delay strings, and the tests compare them with the expected lists.
 */
package com.norvidor.rmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;


import com.norvidor.rmt.R;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.dao.SceneContentDataDao;
import com.norvidor.rmt.db.dao.SceneDataDao;
import com.norvidor.rmt.db.dao.SubIRTableDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SceneContentData;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.db.data.SubIRTableData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /**
     * Built per test on the application context; the tests expect a fresh database each time,
     * since they read the saved scene back as id 1.
     */
    private DatabaseHelper helper;

    @Before
    public void setUp() throws Exception {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Insert order matters: the remote below names device id 3, and choose() picks devices by
        // their row in the selection list.
        addDevice("Lamp", 10001);
        addDevice("Strip", 10019);
        addDevice("Hall RM", 10002);
        SubIRTableData tv = new SubIRTableData();
        tv.setDeviceId(3);
        tv.setName("TV");
        new SubIRTableDataDao(helper).create(tv);
        ButtonData power = new ButtonData();
        power.setSubIRId(tv.getId());
        power.setName("power");
        // The only button of the TV remote; insertReplaceAndDeleteActionsAreSaved reads it back as
        // TV power.
        new ButtonDataDao(helper).create(power);
    }

    private void addDevice(String name, int type) throws Exception {
        ManageDevice device = new ManageDevice();
        device.setDeviceName(name);
        device.setDeviceType(type);
        new ManageDeviceDao(helper).create(device);
    }

    /**
     * A null scene opens the editor for a new scene; otherwise the scene goes in under
     * INTENT_SCENE and the editor edits it.
     */
    private AddSceneActivity open(SceneData scene) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class);
        if (scene != null) {
            intent.putExtra("INTENT_SCENE", scene);
        }
        return Robolectric.buildActivity(AddSceneActivity.class, intent).setup().get();
    }

    /**
     * Clicks each index in whichever alert dialog is latest at that moment, draining the looper
     * after each, so pick(2, 1) clicks item 2 and then item 1 of the dialog that first click
     * opened.
     */
    private static void pick(int... items) {
        for (int item : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** SelectDeviceActivity, started for result by the scene screen: a device and its choices. */
    private static void choose(AddSceneActivity add, int device, int... items) {
        chooseIn(add, R.id.device_listview, device, items);
    }

    /**
     * Takes the activity the editor last started for result and checks it is SelectDeviceActivity
     * with request code 4. It then runs that screen from the same intent, clicks row in the list
     * with id list, picks items, checks the screen finished, and hands its result code and intent
     * back to the editor.
     */
    private static void chooseIn(AddSceneActivity add, int list, int row, int... items) {
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SelectDeviceActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, started.requestCode);
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, started.intent).setup().get();
        shadowOf((ListView) select.findViewById(list)).performItemClick(row);
        pick(items);
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** One click, a second after the last one (the screen's buttons ignore quick second clicks). */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The action row on screen (the list shows all its rows). */
    private static View row(Activity add, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt returns null for a row that is not laid out.
        return ((ListView) add.findViewById(R.id.scene_listview)).getChildAt(position);
    }

    private static void save(Activity add, String name) throws Exception {
        ((EditText) add.findViewById(R.id.edit_sence_name)).setText(name);
        add.findViewById(R.id.title_right).performClick();
        // Saving may finish the editor only after background work, so the loop waits up to 500
        // rounds of 10 ms, draining the looper each time.
        for (int i = 0; i < 500 && !add.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(add.isFinishing());
    }

    private List<String> savedNames(long sceneId) throws Exception {
        List<String> names = new ArrayList<String>();
        for (SceneContentData content : new SceneContentDataDao(helper).querySceneContentBySceneId(sceneId)) {
            // For example, an action named Turn on Lamp with action 1 and no delay reads as Turn
            // on Lamp/1/0.
            names.add(content.getName() + "/" + content.getAction() + "/" + content.getDelay());
        }
        return names;
    }

    @Test
    public void newSceneWithTwoActionsAndDelayIsSavedAndReadsBackInOrder() throws Exception {
        AddSceneActivity add = open(null);
        click(add.findViewById(R.id.btn_add_scene_content));
        // Device row 0, item 1; the next action takes device row 1 and then items 2 and 1 in the
        // dialogs that follow.
        choose(add, 0, 1);
        click(add.findViewById(R.id.btn_add_scene_content));
        choose(add, 1, 2, 1);
        row(add, 1).findViewById(R.id.scene_item_time).performClick();
        AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(timer).getView()).setValue(3);
        timer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.5 s", ((TextView) row(add, 1).findViewById(R.id.scene_item_time)).getText().toString());
        save(add, "Evening");

        // Scene id 1 is the first scene stored in the fresh database; the actions read back in the
        // order they were added.
        assertEquals("[Turn on Lamp/1/0, Strip outlet 3 on/5/1500]", savedNames(1).toString());
        // Reopening from the stored scene must restore the name and the action rows.
        AddSceneActivity again = open(new SceneDataDao(helper).queryForId(1L));
        assertEquals("Evening", ((EditText) again.findViewById(R.id.edit_sence_name)).getText().toString());
        assertEquals("Strip outlet 3 on", ((TextView) row(again, 1).findViewById(R.id.scene_item_name)).getText().toString());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        AddSceneActivity add = open(null);
        // No click() and no name typed: the first press of the save button with an empty name must
        // show the error toast and store nothing.
        add.findViewById(R.id.title_right).performClick();
        assertEquals(add.getString(R.string.err_null_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, new SceneDataDao(helper).countOf());
    }

    @Test
    public void insertReplaceAndDeleteActionsAreSaved() throws Exception {
        AddSceneActivity add = open(null);
        for (int i = 0; i < 2; i++) {
            click(add.findViewById(R.id.btn_add_scene_content));
            choose(add, 0, i);
        }
        // Three edits through a row's menu: entry 1 on row 1 leads to the remote's button list,
        // where the TV's power button is chosen, entry 0 on row 0 leads to device row 1 with item
        // 5, and entry 2 on row 1 is the last edit. The saved list is what those three choices
        // leave.
        row(add, 1).findViewById(R.id.scene_item_name).performClick();
        pick(1);
        chooseIn(add, R.id.sub_ir_listview, 0, 0);
        row(add, 0).findViewById(R.id.scene_item_name).performClick();
        pick(0);
        choose(add, 1, 5);
        row(add, 1).findViewById(R.id.scene_item_name).performClick();
        pick(2);
        save(add, "Night");
        assertEquals("[Strip all on/9/0, TV power/1/0]", savedNames(1).toString());
    }

    /** The device's media provider: at target 22 the camera intent's file Uri is scanned through it. */
    public static class MediaScanProvider extends ContentProvider {
        /**
         * Returns a bundle holding one media content Uri under EXTRA_STREAM, whatever the method
         * and arguments are.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void croppedPictureBecomesScenePicture() throws Exception {
        // Registers the provider under the media store's authority.
        Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
        // Writes a 400 by 300 picture to temp_image.png in the cache path before the camera flow
        // starts; the editor works on this file once the camera reports success.
        FileUtils.saveBitmapToFile(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888),
                Settings.CACHE_PATH + File.separator + "temp_image.png");
        AddSceneActivity add = open(null);
        add.findViewById(R.id.sence_image).performClick();
        // Item 0 of the picture dialog starts the camera for result; it is answered with RESULT_OK
        // and no data.
        pick(0);
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        // After the camera result the editor starts the crop screen with request code 3.
        assertEquals(3, crop.requestCode);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Confirming the crop finishes the crop screen, and its result goes back to the editor.
        cropActivity.findViewById(R.id.title_right).performClick();
        shadowOf(add).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(),
                shadowOf(cropActivity).getResultIntent());
        save(add, "Picture");

        // The picture is stored under the new scene's id, which is 1 in the fresh database.
        File saved = new File(Settings.SCENE_ICON_PATH, "scene_1.png");
        assertTrue(saved.isFile());
        AddSceneActivity again = open(new SceneDataDao(helper).queryForId(1L));
        Bitmap shown = ((BitmapDrawable) again.findViewById(R.id.sence_image).getBackground()).getBitmap();
        // Reopening the scene shows the stored picture at 180 by 120, not at the 400 by 300 of the
        // source.
        assertEquals(180, shown.getWidth());
        assertEquals(120, shown.getHeight());
    }
}
