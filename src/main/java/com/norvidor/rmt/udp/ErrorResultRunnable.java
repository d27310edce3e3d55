/*
 * Shows a failed send's result code as a toast. The message comes from the err_send_code string,
 * with the code as its format argument, and is shown through the accessor's context.
 */
package com.norvidor.rmt.udp;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.AppUtils;

/** Tells the user the error code the network unit returned. */
final class ErrorResultRunnable implements Runnable {

	final JSONScoketAccessor accessor;

	final SendDataResultInfo result;

	ErrorResultRunnable(JSONScoketAccessor accessor, SendDataResultInfo result) {
		this.accessor = accessor;
		this.result = result;
	}

	@Override
	public final void run() {
		AppUtils.toastShow(accessor.context, accessor.context.getString(R.string.err_send_code, result.resultCode));
	}
}
