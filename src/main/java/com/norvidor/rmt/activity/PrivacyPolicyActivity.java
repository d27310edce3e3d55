/*
 * Shows the privacy policy from a bundled HTML page, choosing the Chinese or English file by the
 * app's language. Agreeing stores the consent flag in shared preferences, picks the next screen
 * from app-lock, skipped-login and user-id state, creates two default scenes on the first start,
 * and then replaces this screen without an animation. Button handling lives in listener classes
 * that receive the activity, and showExitHintDialog builds a one-button notice for them to show.
 */
package com.norvidor.rmt.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.AppStartUnit;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.common.BitmapUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.dao.SceneDataDao;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.view.AlertButtonClickListener;

import java.io.File;
import java.sql.SQLException;

public class PrivacyPolicyActivity extends TitleActivity {
    private Button 		agreeButton;
    private WebView     policyWebView;

    /**
     * Builds a one-button alert with the title and the no button hidden.
     */
    static void showExitHintDialog(PrivacyPolicyActivity activity) {
        String message = activity.getString(R.string.str_exit_privacy_policy_page_hint);
        String confirmText = activity.getString(R.string.str_common_got_it);
        PrivacyExitHintListener listener = new PrivacyExitHintListener(activity);
        Dialog dialog = new Dialog(activity, R.style.BLTheme_Dialog);
        // The layout is inflated with no parent, and the huge minimum width makes it stretch as
        // wide as the dialog window allows.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bl_alert_layout, null);
        layout.setMinimumWidth(10000);
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) layout.findViewById(R.id.dialog_msg);
        messageView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        Button yesButton = (Button) layout.findViewById(R.id.dialog_yes);
        layout.findViewById(R.id.dialog_no).setVisibility(View.GONE);
        if (confirmText != null) {
            yesButton.setText(confirmText);
        }
        // TextUtils.isEmpty(null) is true, so the title is always hidden and only the message
        // shows.
        if (!TextUtils.isEmpty(null)) {
            titleView.setText(null);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (message != null) {
            messageView.setText(message);
        }
        // The yes button gets both the listener and the dialog through AlertButtonClickListener.
        yesButton.setOnClickListener(new AlertButtonClickListener(listener, dialog));
        // Centers the window with no horizontal offset before the content is set.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    static void agreePrivacyPolicy(PrivacyPolicyActivity activity) {
        SharedPreferences.Editor editor = RmtApplaction.settingUnit.preferences.edit();
        // Stored under "PRIVACY_POLICY"; apply writes in the background, so the value is in memory
        // at once but may reach disk later.
        editor.putBoolean("PRIVACY_POLICY", true);
        editor.apply();
        Intent intent = new Intent();
        // Order decides the target: app lock first, then skipped login goes home, then no user (id
        // -1) goes to login, otherwise home.
        if (RmtApplaction.userInfoUnit.isAppLockOpen()) {
            intent.setClass(activity, AppLockActivity.class);
        } else if (RmtApplaction.settingUnit.isLoginSkipped()) {
            intent.setClass(activity, HomePageActivity.class);
        } else if (RmtApplaction.userInfoUnit.getUserId() == -1) {
            intent.setClass(activity, AccountLoginAfterLoadingActivity.class);
        } else {
            intent.setClass(activity, HomePageActivity.class);
        }
        // "INTENT_CONFIG" is 2 when no devices are known and 1 otherwise.
        intent.putExtra("INTENT_UPDATE", true);
        if (RmtApplaction.deviceList.isEmpty()) {
            intent.putExtra("INTENT_CONFIG", 2);
        } else {
            intent.putExtra("INTENT_CONFIG", 1);
        }
        AppStartUnit startUnit = new AppStartUnit(activity);
        // On first start, create the two default scenes with their background images
        if (startUnit.isFirstStart()) {
            // Marked as started before the scenes are written, so if writing fails the defaults
            // are not tried again on a later start.
            startUnit.saveStarted();
            try {
                // Scene ids are fixed at 0 and 1 and the background file name comes from the id,
                // e.g. "scene_0.png"; createOrUpdate overwrites any rows with those ids.
                SceneDataDao sceneDataDao = new SceneDataDao(activity.getHelper());
                SceneData tvScene = new SceneData();
                tvScene.setId(0L);
                tvScene.setName(activity.getString(R.string.watch_tv));
                tvScene.setBackground("scene_" + tvScene.getId() + ".png");
                sceneDataDao.createOrUpdate(tvScene);
                BitmapUtils.saveBitmapToFile(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.default_scene5), Settings.SCENE_BACKGROUND_PATH + File.separator + tvScene.getBackground());
                SceneData parlorScene = new SceneData();
                parlorScene.setId(1L);
                parlorScene.setBackground("scene_" + parlorScene.getId() + ".png");
                parlorScene.setName(activity.getString(R.string.my_parlor));
                sceneDataDao.createOrUpdate(parlorScene);
                BitmapUtils.saveBitmapToFile(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.default_scene4), Settings.SCENE_BACKGROUND_PATH + File.separator + parlorScene.getBackground());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Starts the next screen, finishes this one, then overridePendingTransition(0, 0) turns
        // off the switch animation.
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy_policy);

        setTitle(R.string.str_privacy_policy);
        agreeButton = (Button) findViewById(R.id.isread_btn);
        policyWebView = (WebView) findViewById(R.id.web_view);

		// The right title button is the disagree action.
		setRightButtonOnClick(R.string.str_disagree, new PrivacyDisagreeClickListener(this));
		
		agreeButton.setOnClickListener(new PrivacyAgreeClickListener(this));

		// Picks the bundled policy page by language, with English for every language other than
		// Chinese.
		if (AppUtils.isChinese(this)) {
			policyWebView.loadUrl("file:///android_asset/gdpr/privInfo_econtrol_zh.html");
		} else {
			policyWebView.loadUrl("file:///android_asset/gdpr/privInfo_econtrol_en.html");
		}
    }

}
