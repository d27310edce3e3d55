package com.norvidor.rmt.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.DatabaseHelper;

/**
 * The phone screens' base: the application and the database helper (opened on first use, closed
 * with the screen).
 */
public class BaseActivity extends Activity {

    public RmtApplaction   mApplication;
    private DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (RmtApplaction) getApplication();
    }

    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = new DatabaseHelper(this);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
