/*
 * Send listener for a test command. At start it changes the holder's hint text to the controlling
 * message. On the result it closes the holder's dialog and shows a hint dialog wired to a retry
 * listener built from this object.
 */
package com.norvidor.rmt.udp;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.view.DialogHelper;

final class TestSendCallback implements 
SendResultListener
{

	@Override
	public final void onSendStart() {
		holder.hintText.setText(R.string.controling);
	}

	@Override
	public final void onSendResult(final SendDataResultInfo result) {

		// The result content is not inspected. The user is asked whether the test worked.
		holder.dialog.dismiss();
		DialogHelper.showHintDialog(holder.owner.context,
				R.string.test_result_hint,
				R.string.test_button_result,
				new TestRetryListener(this));

	}



	final TestDialogHolder holder;

	TestSendCallback(final TestDialogHolder holder) {
		this.holder = holder;
	}


}
