package com.norvidor.rmt.udp;

import android.util.Log;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.view.MyProgressDialog;

/**
 * Shows the accessor's hint while a send runs, then parses the answer into clazz and hands it to
 * the callback (null when there was no answer, an error or a parse failure).
 */
final class AsyncResultHandler implements SendResultListener {

	final JSONScoketAccessor accessor;

	final JSONScoketAccessor.ResultCallback callback;

	final Class<?> clazz;

	MyProgressDialog dialog;

	AsyncResultHandler(JSONScoketAccessor accessor, JSONScoketAccessor.ResultCallback callback, Class<?> clazz) {
		this.accessor = accessor;
		this.callback = callback;
		this.clazz = clazz;
	}

	@Override
	public final void onSendStart() {
		if (accessor.loading) {
			dialog = MyProgressDialog.createDialog(accessor.context);
			dialog.setMessage(accessor.queryHint);
			dialog.setCancelable(!accessor.needProgressDialog);
			dialog.show();
		}
	}

	@Override
	public final void onSendResult(SendDataResultInfo result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Object data = null;
		if (result == null) {
			new NoResponseRunnable(accessor).run();
		} else if (result.resultCode != 0) {
			new ErrorResultRunnable(accessor, result).run();
		} else if (clazz != null) {
			// 去掉 "LEN:" 头部行
			String resultStr = new String(result.data).trim();
			try {
				data = accessor.gson.fromJson(resultStr.substring(resultStr.indexOf('\n') + 1), clazz);
			} catch (Exception e) {
				Log.e(accessor.context.getPackageName(), e.getMessage(), e);
			}
		}
		if (callback != null) {
			callback.onResult(data);
		}
	}
}
