package com.norvidor.rmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.DatabaseHelper;

/**
 * The phone screens' base: no window title (the screens draw their own), the application and the
 * database helper (opened on first use, closed with the screen).
 */
public class BaseActivity extends Activity {

    public RmtApplaction   mApplication;
    private DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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
