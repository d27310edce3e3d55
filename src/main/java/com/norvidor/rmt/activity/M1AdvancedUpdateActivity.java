/*
 * Sends a firmware upgrade command with a typed URL to the current device. onCreate builds the
 * JSONScoketAccessor and wires the button to UpdateButtonClickListener. startUpdate trims and
 * checks the URL, then sends an "upgrade-start" command whose value is the URL. The reply is
 * parsed as HttpBaseResult and handed to UpdateStartCallback.
 */
package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.M1UpdateStartParam;
import com.norvidor.rmt.udp.JSONScoketAccessor;

public class M1AdvancedUpdateActivity extends TitleActivity {

    /**
     * Built in onCreate, so startUpdate must not be called before onCreate has run.
     */
    JSONScoketAccessor         socketAccessor;
    private Button             updateButton;
    EditText                   urlView;

    // Validates the entered firmware url and asks the device to upgrade from it
    static void startUpdate(M1AdvancedUpdateActivity activity) {
        String url = activity.urlView.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            AppUtils.toastShow(activity, R.string.url);
        } else if (!AppUtils.isMatch("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?", url)) {
            AppUtils.toastShow(activity, R.string.err_url);
        } else {
            // The progress dialog flag and hint are set before sendAsync so the dialog shows the
            // "setting" text while the command is pending.
            activity.socketAccessor.needProgressDialog = true;
            activity.socketAccessor.setQueryHint(R.string.setting);
            M1UpdateStartParam param = new M1UpdateStartParam();
            param.setCommand("upgrade-start");
            param.setValue(url);
            activity.socketAccessor.sendAsync(RmtApplaction.currentDevice, param, HttpBaseResult.class, new UpdateStartCallback(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_high_update_layout);
        setTitle(R.string.pro_setting);
        setBackVisible(R.drawable.m1_back, R.color.m1_orange);

        socketAccessor = new JSONScoketAccessor(this);

        urlView = (EditText)findViewById(R.id.force_update_url);
        updateButton = (Button)findViewById(R.id.btn_force_update);
        updateButton.setOnClickListener(new UpdateButtonClickListener(this));

    }
}
