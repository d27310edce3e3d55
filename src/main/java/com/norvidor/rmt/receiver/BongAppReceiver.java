/*
 * Handles broadcasts whose "msg_type" extra equals "bong_msg". It takes the second byte of the
 * "msg_body" byte array as a trigger value and looks up the BongData rows bound to that trigger.
 * If any exist, it starts BongService with the trigger in "INTENT_ACTION". The database helper and
 * DAO are opened lazily for each broadcast and released in a finally block, so nothing stays open
 * between broadcasts.
 */
package com.norvidor.rmt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.BongDataDao;
import com.norvidor.rmt.db.data.BongData;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

public class BongAppReceiver extends BroadcastReceiver {
    public final String KEY_MSG_BODY = "msg_body";
    public final String MSG_TYPE_BONG = "bong_msg";

    private BongDataDao mBongDataDao;
    private DatabaseHelper mHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getExtras() != null ? intent.getExtras().getString("msg_type") : null;
            if (MSG_TYPE_BONG.equals(action)) {
                byte[] bs = intent.getByteArrayExtra(KEY_MSG_BODY);
                // The trigger is read from index 1, so a body of one byte or less is ignored; for
                // example body {5, 2} queries trigger 2, and a byte of 0xFF widens to -1 as a
                // signed int.
                if (bs.length > 1) {
                    queryBongData(context, bs[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void queryBongData(Context mContext, int action) {
        try {
            if (mHelper == null) {
                mHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
            }
            if (mBongDataDao == null) {
                mBongDataDao = new BongDataDao(mHelper);
            }

            // Querying here means the service starts only when at least one entry is bound to this
            // trigger.
            List<BongData> bongDataList = this.mBongDataDao.queryBongDataByBongTrigger(action);
            if (bongDataList != null && !bongDataList.isEmpty()) {
                Intent bongService = new Intent(mContext, BongService.class);
                bongService.setAction("com.glzjin.openbong.event");
                // BongService reads this extra with getInt and runs the same trigger query again
                // itself.
                bongService.putExtra("INTENT_ACTION", action);
                mContext.startService(bongService);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The helper serves this broadcast only, so it is released here.
            if (mHelper != null) {
                OpenHelperManager.releaseHelper();
                mHelper = null;
                mBongDataDao = null;
            }
        }
    }

}
