package com.norvidor.rmt.common;

import android.util.Log;

import com.norvidor.rmt.RmtApplaction;

import java.text.SimpleDateFormat;

public class CheckSerDataUnit {
	/**
	 * Stores the server-minus-device clock offset. The server string is parsed in the device's
	 * default time zone.
	 */
	public void getSerDateDiff() {
		try {
			String serverTime = RmtApplaction.mBlNetworkUnit.getServerTime();
			if (serverTime != null) {
				Log.i("serverTime", serverTime + "");
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long dif = df.parse(serverTime).getTime() - System.currentTimeMillis();
				// Rounds toward zero to whole seconds: 2500 ms gives 2000. A negative offset keeps
				// its sign with its magnitude rounded down, so -2500 gives -2000.
				RmtApplaction.mTimeDiff = dif / 1000 * 1000;
				if (RmtApplaction.mTimeDiff < 0) {
					RmtApplaction.mTimeDiff = -(-dif / 1000 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
