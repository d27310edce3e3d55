/*
 * Edits or creates the name of one custom button. onCreate looks the button up by sub remote id
 * and index and fills the name field when a button is found. save creates a ButtonData only when
 * none exists, writes the typed name with createOrUpdate and closes the screen.
 */
package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.R;

import java.sql.SQLException;

/**
 * Names a custom remote's button: the one at INTENT_INDEX of INTENT_SUB_RM, made there when it
 * does not exist yet (INTENT_ACTION false, from the add tile). A new button goes last.
 */
public class RmEditCoustomButtonActivity extends TitleActivity {

    private EditText       mNameEdit;
    private SubIRTableData mSubIrTable;
    private ButtonData     mButton;
    private ButtonDataDao  mButtonDataDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_edit_button_layout);
        // The title follows only the INTENT_ACTION flag; whether a button row exists is decided
        // separately below.
        setTitle(getIntent().getBooleanExtra("INTENT_ACTION", false) ? R.string.edit : R.string.button_name_hint);
        setBackVisible();
        mNameEdit = (EditText) findViewById(R.id.button_name);
        mSubIrTable = (SubIRTableData) getIntent().getSerializableExtra("INTENT_SUB_RM");
        try {
            mButtonDataDao = new ButtonDataDao(getHelper());
            // mButton stays null when nothing is stored at that index or when the lookup throws,
            // and save then builds a new button.
            mButton = mButtonDataDao.checkButtonExist(mSubIrTable.getId(), getIntent().getIntExtra("INTENT_INDEX", 0));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (mButton != null) {
            mNameEdit.setText(mButton.getName());
        }
        setRightButtonOnClick(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        try {
            if (mButton == null) {
                mButton = new ButtonData();
                mButton.setSubIRId(mSubIrTable.getId());
                mButton.setIndex(getIntent().getIntExtra("INTENT_INDEX", 0));
                // The order is the count of the remote's custom buttons before this one is added:
                // with 4 stored, the new button gets order 4.
                mButton.setOrder(mButtonDataDao.queryCoustomButtonBySubId(mSubIrTable.getId()).size());
            }
            mButton.setName(mNameEdit.getText().toString());
            // createOrUpdate serves both paths, inserting the new row or updating the found one.
            mButtonDataDao.createOrUpdate(mButton);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The screen closes even when saving failed, and the error is only logged.
        finish();
    }
}
