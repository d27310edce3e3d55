package com.norvidor.rmt.udp;

import com.norvidor.rmt.R;
import com.norvidor.rmt.view.MyProgressDialog;

/**
 * Runnable that switches the shared progress dialog's message to the initializing text through a
 * static call. It stores its host, but run does not read it.
 */
final class InitProgressTaskF implements Runnable {
	final DeviceInitHelper.ProgressDialogHostF owner;

	InitProgressTaskF(final DeviceInitHelper.ProgressDialogHostF owner) { this.owner = owner; }

	@Override
	public final void run() {
		MyProgressDialog.updateMessage(R.string.initing);
	}
}
