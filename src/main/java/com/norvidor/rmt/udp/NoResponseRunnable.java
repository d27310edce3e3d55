package com.norvidor.rmt.udp;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.AppUtils;

/** Tells the user that the device did not answer. */
final class NoResponseRunnable implements Runnable {

	final JSONScoketAccessor accessor;

	NoResponseRunnable(JSONScoketAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public final void run() {
		AppUtils.toastShow(accessor.context, R.string.err_no_response);
	}
}
