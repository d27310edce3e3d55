/*
 * Collects a sequence of learned codes for one custom button. Each tap on the study button asks
 * IrCodeSender to learn one code; on success the bytes are appended and the counter shown is
 * updated. Nothing is stored until OK, which replaces the button's codes with the collected list,
 * numbered by position, and closes the screen.
 */
package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.udp.IrCodeSender;
import com.norvidor.rmt.udp.SendResultListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Learns a key sequence into the button at INTENT_INDEX of INTENT_SUB_RM: each learned code is
 * appended; OK makes the sequence the button's codes.
 */
public class RmGroupButtonStudyActivity extends TitleActivity {

    /**
     * Codes are kept in arrival order and only in memory, so leaving without OK discards them.
     */
    private final List<byte[]> mCodes = new ArrayList<byte[]>();
    private TextView           mCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_group_study_layout);
        setTitle(R.string.study_scence_button);
        setBackVisible();
        mCountView = (TextView) findViewById(R.id.learned_codes);
        mCountView.setText(getString(R.string.learned_codes, 0));
        // One sender serves the whole screen and is bound to the device that was current when the
        // screen opened.
        final IrCodeSender sender = new IrCodeSender(RmtApplaction.currentDevice, this);
        findViewById(R.id.study_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a separate learn. A failed one adds nothing, so the count shows
                // only successful codes.
                sender.startStudy(new SendResultListener() {
                    @Override
                    public void onSendStart() {
                    }

                    @Override
                    public void onSendResult(SendDataResultInfo result) {
                        if (result != null && result.resultCode == 0) {
                            mCodes.add(result.data);
                            mCountView.setText(getString(R.string.learned_codes, mCodes.size()));
                        }
                    }
                });
            }
        });
        setRightButtonOnClick(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        SubIRTableData subIrTable = (SubIRTableData) getIntent().getSerializableExtra("INTENT_SUB_RM");
        try {
            // The target button is found by sub remote id and index, as in the other button
            // screens.
            ButtonData button = new ButtonDataDao(getHelper()).checkButtonExist(subIrTable.getId(),
                    getIntent().getIntExtra("INTENT_INDEX", 0));
            CodeDataDao codeDataDao = new CodeDataDao(getHelper());
            // Old codes are deleted before the new ones are written, so OK with nothing learned
            // leaves the button with no codes.
            codeDataDao.delete(codeDataDao.queryCodeByButtonId(button.getId()));
            for (int i = 0; i < mCodes.size(); i++) {
                CodeData code = new CodeData();
                code.setButtonId(button.getId());
                // order records the position in the sequence: the first learned code gets 0 and
                // the third gets 2.
                code.setOrder(i);
                code.setIrCode(mCodes.get(i));
                codeDataDao.create(code);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The screen closes even when the save failed, and the error is only logged.
        finish();
    }
}
