/*
 * Adds a custom network radio, or edits one whose M1NetRadioInfo arrives as the "INTENT_ACTION"
 * extra; an existing record pre-fills the name and URL fields. The static helpers take the
 * activity and share its fields: checkInput validates the two fields, and saveRadio copies them
 * into radioInfo and writes it as a CUSTOM channel with createOrUpdate. It then leaves the screen
 * and shows a success toast.
 */
package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.db.dao.M1NetRadioInfoDao;
import com.norvidor.rmt.db.data.M1NetRadioInfo;

import java.sql.SQLException;

public class M1AddCustomRadioActivity extends TitleActivity {

    EditText channelNameView;
    EditText channelUrlView;
    /**
     * Null means a new channel; a non-null value is the edited record, so createOrUpdate updates
     * that row.
     */
    M1NetRadioInfo radioInfo;

    // Checks that both the radio name and url were entered
    static boolean checkInput(M1AddCustomRadioActivity activity) {
        boolean valid = false;
        // The name is checked first, so at most one toast is shown per call, for the first empty
        // field.
        if (TextUtils.isEmpty(activity.channelNameView.getText().toString())) {
            AppUtils.toastShow(activity, R.string.input_radio_name);
        } else if (TextUtils.isEmpty(activity.channelUrlView.getText().toString())) {
            AppUtils.toastShow(activity, R.string.input_radio_url);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_add_custom_radio_layout);
        setBackVisible(R.drawable.m1_back, R.color.m1_orange);
        setTitle(R.string.add_radio_address);
        
        radioInfo = (M1NetRadioInfo)getIntent().getSerializableExtra("INTENT_ACTION");
        
        channelNameView = (EditText)findViewById(R.id.radio_name_view);
        channelUrlView = (EditText)findViewById(R.id.radio_url_view);
        
        setRightButtonOnClick(R.string.save, R.color.m1_orange, new SaveRadioClickListener(this));
        
        if (radioInfo != null) {
            channelNameView.setText(radioInfo.getChannelName());
            channelUrlView.setText(radioInfo.getChannelAddress());
        }
    }

    static void saveRadio(M1AddCustomRadioActivity activity) {
        try {
            M1NetRadioInfoDao radioInfoDao = new M1NetRadioInfoDao(activity.getHelper());
            if (activity.radioInfo == null) {
                // A new record is created only when no record was passed in, so editing never
                // creates a duplicate.
                activity.radioInfo = new M1NetRadioInfo();
            }
            activity.radioInfo.setChannelName(activity.channelNameView.getText().toString());
            // The same typed text is stored as both the channel name and the English name.
            activity.radioInfo.setChannelEnName(activity.channelNameView.getText().toString());
            activity.radioInfo.setChannelAddress(activity.channelUrlView.getText().toString());
            // The channel type is forced to CUSTOM on every save, including edits.
            activity.radioInfo.setChannelType(M1Constat.NetRadioId.CUSTOM);
            radioInfoDao.createOrUpdate(activity.radioInfo);
            // back runs only after the write succeeds; on SQLException the error is only logged
            // and the screen stays open with no toast.
            activity.back();
            AppUtils.toastShow(activity, R.string.save_success);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
