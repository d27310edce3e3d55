/*
 * Shows a fullscreen, untitled loading screen while a background AsyncTask installs MultiDex for
 * the application. It then saves the result of RmtApplaction.getDex2Sha1 under the key
 * KEY_DEX2_SHA1, in shared preferences named after the app's version name. When the task is done,
 * the activity finishes with no transition animation and ends the process. The back key is ignored
 * for the whole time.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;

public class LoadResActivity extends Activity {

/**
 * Does the MultiDex work off the UI thread; onPostExecute runs only after doInBackground returns,
 * whether or not it failed.
 */
final class DexLoadTask extends AsyncTask<Object, Object, Object> {

    /**
     * {@inheritDoc} This method is invoked on the background thread immediately after {@link #onPreExecute()} finishes executing.
     */
    @Override
    protected final Object doInBackground(final Object[] params) {

	try {
	    // Must complete before the cast below.
	    android.support.multidex.MultiDex.install(getApplication());
	    Log.e("loadDex", "install finish");
	    RmtApplaction rmtApplication = (RmtApplaction)getApplication();
	    Context context = LoadResActivity.this.getApplication();

	    try {
		String version = rmtApplication.getPackageManager().getPackageInfo(rmtApplication.getPackageName(), 0).versionName;

		/* 保存classes2.dex的sha1 */
		String dex2sha1 = RmtApplaction.getDex2Sha1(context);
		// The preferences file name is the version name, so each app version keeps its own stored
		// value.
		context.getSharedPreferences(version, Context.MODE_MULTI_PROCESS).edit().putString("KEY_DEX2_SHA1", dex2sha1)
			.commit();
	    }
	    catch (Exception e) {
	    }
	}
	catch (Exception e) {

	    // String.valueOf turns a null message into the text "null", because Log.e rejects a null
	    // message.
	    Log.e("loadDex", String.valueOf(e.getLocalizedMessage()));
	}

	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(final Object result) {

	Log.e("loadDex", "get install finish");

	LoadResActivity.this.finish();
	LoadResActivity.this.overridePendingTransition(0, 0);
	// Ends the whole process right after finish, so nothing else in this process keeps running.
	System.exit(0);

    }
}

@Override
protected void onCreate(final Bundle savedInstanceState) {

    // requestWindowFeature has to be called before setContentView.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.loadling_layout);
    new DexLoadTask().execute();

}

/**
 * Left empty so the back key cannot close the screen while loading.
 */
@Override
public void onBackPressed() {
}
}
