package com.norvidor.rmt.udp;

import android.os.AsyncTask;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.data.ManageDevice;

/**
 * Sends packets to a device through the network unit, off the UI thread.
 */
public class SocketAccessorBase {

	/** The progress dialog cannot be cancelled: it stays up until the device answers. */
	public boolean needProgressDialog = false;

	/** The listener hears the start and the result on the UI thread. */
	final void sendBytes(final ManageDevice device, final byte[] data, final SendResultListener listener) {
		new AsyncTask<Void, Void, SendDataResultInfo>() {

			@Override
			protected void onPreExecute() {
				listener.onSendStart();
			}

			@Override
			protected SendDataResultInfo doInBackground(Void... params) {
				if (device == null) return null;
				return RmtApplaction.blNetworkUnit.sendData(device.getDeviceMac(), data, 2, 3, 3);
			}

			@Override
			protected void onPostExecute(SendDataResultInfo result) {
				listener.onSendResult(result);
			}
		}.execute();
	}
}
