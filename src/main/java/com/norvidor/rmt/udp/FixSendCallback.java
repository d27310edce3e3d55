/*
 * Shows progress while a fix command is being sent, then asks the user about the result.
 * onSendStart builds a custom sending dialog. onSendResult closes it and opens a hint dialog whose
 * button listener receives this object.
 */
package com.norvidor.rmt.udp;

import android.app.Dialog;
import android.view.LayoutInflater;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.view.DialogHelper;

final class FixSendCallback implements SendResultListener {

	/**
	 * The fields are package-visible and final. They travel with this object into the
	 * FixRetryListener built in onSendResult.
	 */
	final SendResultListener callback;

	final byte[] payload;

	final SendDataResultInfo sendResult;

	final FixDialogHolder owner;

	Dialog dialog;

	FixSendCallback(final FixDialogHolder owner,
	                final SendDataResultInfo sendResult, final byte[] payload,
	                final SendResultListener callback) {

		this.owner = owner;
		this.sendResult = sendResult;
		this.payload = payload;
		this.callback = callback;
	}

	@Override
	public final void onSendStart() {

		// The dialog is stored here and dismissed in onSendResult, so onSendStart must run first.
		dialog = DialogHelper.createCustomDialog(owner.context, R.string.send_commod,
				LayoutInflater.from(owner.context)
				              .inflate(R.layout.bl_rm_send_test_layout, null),
				null, false, true, null, null);
	}

	@Override
	public final void onSendResult(final SendDataResultInfo result) {
		// Ignores the result's content and always asks the user for the outcome.
		dialog.dismiss();
		DialogHelper.showHintDialog(owner.context,
				R.string.fix_result_hint,
				R.string.fix_button_result,
				new FixRetryListener(this));
	}

}
