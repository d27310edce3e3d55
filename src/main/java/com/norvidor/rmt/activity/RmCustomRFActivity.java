/*
 * Shows the custom buttons of one sub remote, given as INTENT_SUB_RM, in a draggable grid.
 * onCreate wires the grid listeners, the IR sender and the menu lists. onResume reloads the last
 * key and the button list from the database, and refreshButtons rebuilds every grid child from
 * that list. The static helpers take the activity as a parameter, so the listener classes can call
 * them, and they create their DAOs on first use. They share the buttons list, lastKey and
 * selectedButtonView with the rendering code. onCreate must set device and subIrTable before
 * onResume and refreshButtons read them.
 */
package com.norvidor.rmt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.BitMapHelpUnit;
import com.norvidor.rmt.common.MessageUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.dao.LastKeyDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.LastKey;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.udp.IrCodeSender;
import com.norvidor.rmt.view.ConfirmDialog;
import com.norvidor.rmt.view.DraggableGridView;
import com.norvidor.rmt.view.MenuDialog;
import com.norvidor.rmt.view.MenuDialog.MenuItem;
import com.norvidor.rmt.view.PressDarkTextView;
import com.norvidor.rmt.view.SkinResolver;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RmCustomRFActivity extends BaseActivity {
private ProgressBar progressBar;

/**
 * Taken from RmtApplaction.currentDevice; its MAC builds image paths, and its timer list caps
 * addTimerTask.
 */
ManageDevice device;

IrCodeSender irSender;

Dialog dialog;

/**
 * All three lists hold the same MenuItem objects made in onCreate. Base has no timer entry, full
 * adds the timer one, and study holds only the two study entries.
 */
List<MenuItem> baseMenuItems = new ArrayList<MenuItem>();

List<MenuItem> fullMenuItems = new ArrayList<MenuItem>();

List<MenuItem> studyMenuItems = new ArrayList<MenuItem>();

private BitmapUtils bitmapUtils;

SubIRTableData subIrTable;

ButtonDataDao buttonDataDao;

CodeDataDao codeDataDao;

/**
 * Order matches the grid children, because refreshButtons adds one view per entry in list order.
 */
ArrayList<ButtonData> buttons = new ArrayList<ButtonData>();

/**
 * The one view tinted green; saveLastKey sets it back to white before highlighting another.
 */
TextView selectedButtonView;

DraggableGridView gridView;

LastKeyDao lastKeyDao;

LastKey lastKey;

/**
 * While true, onButtonClick neither sends codes nor offers the study menu.
 */
boolean locked = false;

/**
 * Sends the stored codes of the clicked button, or offers the study menu when it has none.
 */
static void onButtonClick(final RmCustomRFActivity activity, final int index) {

    try {
	// Here index is a list position, not a ButtonData index. Buttons of type 1 are ignored.
	if (!activity.locked && activity.buttons.get(index).getType() != 1) {
	    if (activity.codeDataDao == null) {
		activity.codeDataDao = new CodeDataDao(activity.getHelper());
	    }
	    // Codes are looked up by the button's database id.
	    List<CodeData> codes = activity.codeDataDao.queryCodeByButtonId(activity.buttons.get(index).getId());
	    if (codes != null && !codes.isEmpty()) {
		activity.irSender.sendCodes(codes, new RmCustomRFSendCallback(activity));
	    }
	    else {
		// A button with no stored codes gets only the single and scene study entries.
		MenuDialog.create(activity, null, activity.studyMenuItems,
			new RmCustomRFStudyMenuListener(activity, index)).show();
	    }
	}
    }
    catch (SQLException e) {
	e.printStackTrace();
    }
}

static void showDeleteDialog(final RmCustomRFActivity activity, final ButtonData button) {

    // Kept in the dialog field so the activity holds the open confirm dialog.
    activity.dialog = ConfirmDialog.show(activity, R.string.delete_button_hint,
	    new RmCustomRFDeleteListener(activity, button));
}

/**
 * Stores the button as the last pressed one and moves the highlight to its view.
 */
static void saveLastKey(final RmCustomRFActivity activity, final ButtonData button, final TextView view) {

    try {
	if (activity.lastKeyDao == null) {
	    activity.lastKeyDao = new LastKeyDao(activity.getHelper());
	}
	// Created only once, tied to this sub remote's id. onResume looks it up with the same id.
	if (activity.lastKey == null) {
	    activity.lastKey = new LastKey();
	    activity.lastKey.setSubIrId(activity.subIrTable.getId());
	}
	activity.lastKey.setButtonIndex(button.getIndex());
	// createOrUpdate rewrites the same record on later presses instead of adding rows.
	activity.lastKeyDao.createOrUpdate(activity.lastKey);
	// Un-highlight the previous view first, so only one button shows green.
	if (activity.selectedButtonView != null) {
	    activity.selectedButtonView.setTextColor(Color.WHITE);
	}
	view.setTextColor(Color.GREEN);
	activity.selectedButtonView = view;
    }
    catch (SQLException e) {
	e.printStackTrace();
    }
}

static void editButton(final RmCustomRFActivity activity, final int index) {

    Intent intent = new Intent(activity, RmEditCoustomButtonActivity.class);
    intent.putExtra("INTENT_INDEX", index);
    intent.putExtra("INTENT_SUB_RM", activity.subIrTable);
    intent.putExtra("INTENT_ACTION", true);
    activity.startActivity(intent);
    // The transition is applied on the parent activity.
    activity.getParent().overridePendingTransition(R.anim.roll_up, R.anim.roll);
}

static void studyButton(final RmCustomRFActivity activity, final int index) {

    // The callback gets the index, so the study result can go to the right button.
    activity.irSender.startStudy(new RmCustomRFStudyCallback(activity, index));
}

static void studySceneButton(final RmCustomRFActivity activity, final int index) {

    Intent intent = new Intent(activity, RmGroupButtonStudyActivity.class);
    intent.putExtra("INTENT_INDEX", index);
    intent.putExtra("INTENT_SUB_RM", activity.subIrTable);
    activity.startActivity(intent);
    activity.getParent().overridePendingTransition(R.anim.roll_up, R.anim.roll);
}

/**
 * Opens the timer editor for a studied button while the device has fewer than 15 timer tasks.
 */
static void addTimerTask(final RmCustomRFActivity activity, final int index) {

    // Here index is a ButtonData index, used with the sub remote id to find the stored button.
    try {
	if (activity.codeDataDao == null) {
	    activity.codeDataDao = new CodeDataDao(activity.getHelper());
	}
	if (activity.buttonDataDao == null) {
	    activity.buttonDataDao = new ButtonDataDao(activity.getHelper());
	}
	ButtonData button = activity.buttonDataDao.checkButtonExist(activity.subIrTable.getId(), index);
	if (button == null) {
	    MessageUtils.show(activity, R.string.button_unstudy);
	}
	else {
	    List<CodeData> codes = activity.codeDataDao.queryCodeByButtonId(button.getId());
	    if (codes != null && !codes.isEmpty()) {
		// The limit is 15 tasks: with 14 the editor opens, with 15 an error is shown.
		if (activity.device.getRm2TimerTaskInfoList().size() < 15) {
		    Intent intent = new Intent(activity, RmAddTimerTaskActivity.class);
		    intent.putExtra("INTENT_EDIT_BUTTON", button);
		    intent.putExtra("INTENT_SUB_RM", activity.subIrTable);
		    activity.startActivity(intent);
		    activity.getParent().overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}
		else {
		    MessageUtils.show(activity, R.string.err_timer_max_size);
		}
	    }
	    else {
		MessageUtils.show(activity, R.string.button_unstudy);
	    }
	}
    }
    catch (SQLException e) {
	e.printStackTrace();
    }
}

/**
 * <排序保存线程> <OrderSaveThread>
 * 
 */
final class OrderSaveThread extends Thread {
    @Override
    public final void run() {

	try {
	    if (buttonDataDao == null) {
		buttonDataDao = new ButtonDataDao(getHelper());
	    }
	    for (int i = 0; i < buttons.size(); i++) {
		buttons.get(i).setOrder(i);
		buttonDataDao.createOrUpdate(buttons.get(i));
	    }
	}
	catch (SQLException e) {
	    e.printStackTrace();
	}

	super.run();
    }
}

@Override
protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.rm_custom_layout);

    // Must be set before the IrCodeSender below and before refreshButtons builds image paths from
    // its MAC.
    device = RmtApplaction.currentDevice;

    subIrTable = (SubIRTableData)getIntent().getSerializableExtra(
	    "INTENT_SUB_RM");

    irSender = new IrCodeSender(device, RmCustomRFActivity.this);

    bitmapUtils = BitMapHelpUnit.getBitmapUtils(RmCustomRFActivity.this);
    gridView = (DraggableGridView)findViewById(R.id.custom_griadview);
    progressBar = (ProgressBar)findViewById(R.id.progress_dialg);

    // The three listeners hold this activity and call back into its static helpers.
    gridView.setOnItemClickListener(new RmCustomRFItemClickListener(this));

    gridView.setOnItemLongClickListener(new RmCustomRFItemLongClickListener(this));

    gridView.setOnRearrangeListener(new RmCustomRFRearrangeListener(this));

    MenuItem editItem = new MenuItem();
    editItem.iconId = R.drawable.btn_edit_selector;
    editItem.titleId = R.string.edit;

    MenuItem deleteItem = new MenuItem();
    deleteItem.iconId = R.drawable.btn_delete_selector;
    deleteItem.titleId = R.string.delete;

    MenuItem timerItem = new MenuItem();
    timerItem.iconId = R.drawable.btn_timer_selector;
    timerItem.titleId = R.string.timer_start;

    MenuItem singSudyItem = new MenuItem();
    singSudyItem.iconId = R.drawable.btn_study_selector;
    singSudyItem.titleId = R.string.study_sing_button;

    MenuItem sceneItem = new MenuItem();
    sceneItem.iconId = R.drawable.btn_study_selector;
    sceneItem.titleId = R.string.study_scence_button;

    // The base list lacks the timer entry that the full list carries.
    baseMenuItems.add(editItem);
    baseMenuItems.add(singSudyItem);
    baseMenuItems.add(sceneItem);
    baseMenuItems.add(deleteItem);

    fullMenuItems.add(editItem);
    fullMenuItems.add(timerItem);
    fullMenuItems.add(singSudyItem);
    fullMenuItems.add(sceneItem);
    fullMenuItems.add(deleteItem);

    studyMenuItems.add(singSudyItem);
    studyMenuItems.add(sceneItem);

}

/*
 * (non-Javadoc)
 * @see android.app.Activity#onResume()
 */
@Override
protected void onResume() {

    super.onResume();
    /* 获取上次操作 */
    try {
	if (lastKeyDao == null) {
	    lastKeyDao = new LastKeyDao(getHelper());
	}
	if (lastKey == null) {
	    // Loaded only while null, so a key set by saveLastKey is not overwritten by a later
	    // resume.
	    lastKey = lastKeyDao.queryForId(subIrTable.getId());
	}

    }
    catch (SQLException e1) {
	e1.printStackTrace();
    }
    // Cleared before reloading, so each resume does not append duplicates.
    buttons.clear();
    /* 获取数据库buttons数据 */
    try {
	if (buttonDataDao == null) {
	    buttonDataDao = new ButtonDataDao(getHelper());
	}

	buttons.addAll(buttonDataDao.queryCoustomButtonBySubId(subIrTable.getId()));

    }
    catch (SQLException e) {
	e.printStackTrace();
    }

    // Rebuilds the grid from the freshly loaded list.
    refreshButtons();
}

final void refreshButtons() {

    // Folder for downloaded backgrounds: BASE_PATH, then the device MAC, then a separator; each
    // button's file name is appended to it.
    String localPath = Settings.BASE_PATH + File.separator + device.getDeviceMac() + File.separator;

    // 刷新Grid
    gridView.removeAllViews();

    // Every child is rebuilt on each call.
    for (int i = 0; i < buttons.size(); i++) {
	TextView childView = new TextView(RmCustomRFActivity.this);
	childView.setPadding(5, 35, 5, 5);
	childView.setMaxLines(2);
	childView.setGravity(Gravity.CENTER);
	childView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	// The tag carries the ButtonData index; hasStoredCode parses it back to look up the button.
	childView.setTag(buttons.get(i).getIndex());
	// Only type 0 buttons get a background and a label; other types get only a text color.
	if (buttons.get(i).getType() == 0) {

	    ButtonData button = buttons.get(i);
	    // Gallery skins pick a studied or unstudied drawable depending on whether codes are
	    // stored, which costs database queries for each such button.
	    if (!TextUtils.isEmpty(button.getGalleryDrawableName())) {

		String backgroundUrl = button.getGalleryDrawableName();
		int galleryId = button.getGallerySkinId();
		if (hasStoredCode(childView)) {
		    childView.setBackgroundResource(SkinResolver.getDrawableId((SkinResolver
			    .getStudiedDrawableName(galleryId, backgroundUrl))));
		}
		else {
		    childView.setBackgroundResource(SkinResolver.getDrawableId((SkinResolver
			    .getUnstudiedDrawableName(galleryId, backgroundUrl))));
		}

	    }
	    else {
		// Without a gallery drawable, the background image is loaded from the device's local
		// folder.
		bitmapUtils.display(
			childView,
			localPath + buttons.get(i).getBackground(),
			new RmCustomRFBitmapCallback(this));
	    }

	    childView.setText(buttons.get(i).getName());
	}
	// Only the button whose index equals the saved key is green; all others are white.
	if (lastKey != null) {
	    if (buttons.get(i).getIndex() == lastKey.getButtonIndex()) {
		selectedButtonView = childView;
		selectedButtonView.setTextColor(Color.GREEN);
	    }
	    else {
		childView.setTextColor(Color.WHITE);
	    }
	}
	else {
	    childView.setTextColor(Color.WHITE);
	}
	gridView.addView(childView);
    }

    // The add tile is always added last, after every button view.
    PressDarkTextView add = new PressDarkTextView(RmCustomRFActivity.this);
    add.setBackgroundResource(R.drawable.btn_add);
    add.setOnClickListener(new RmCustomRFAddClickListener(this));
    gridView.addView(add);
}

/**
 * Parses the view's tag into a button index, finds the button for this sub remote, and returns
 * true when at least one code is stored for it. It uses a new CodeDataDao on each call.
 */
private boolean hasStoredCode(final View childView) {

    boolean hasCode = false;
    try {
	if (buttonDataDao == null) {
	    buttonDataDao = new ButtonDataDao(getHelper());
	}
	int buttonindex = 0;

	// A tag that is not a number throws NumberFormatException, which leaves the result false.
	buttonindex = Integer.parseInt(String.valueOf(childView.getTag()));
	ButtonData oldButton = buttonDataDao.checkButtonExist(subIrTable.getId(), buttonindex);
	if (oldButton != null) {

	    List<CodeData> codes = new CodeDataDao(getHelper()).queryCodeByButtonId(oldButton.getId());

	    if (codes != null && !codes.isEmpty()) {
		hasCode = true;
	    }
	    else {
		hasCode = false;
	    }

	}

    }
    catch (NumberFormatException e) {

    }
    catch (SQLException e) {

    }

    // False when the button is missing, has no codes, or a query failed.
    return hasCode;

}
}
