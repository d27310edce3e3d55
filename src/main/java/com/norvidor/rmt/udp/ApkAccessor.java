/*
 * Downloader that adds user-facing error toasts on top of the base class's exception handling.
 */
package com.norvidor.rmt.udp;

import android.content.Context;

import com.norvidor.rmt.R;
import com.norvidor.rmt.net.DownLoadAccessser;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * 下载APk
 */
public class ApkAccessor extends DownLoadAccessser {
	
	private boolean showErrors = true;
	/**
	 * @param context 解析UI使用的上下文
	 */
	public ApkAccessor(Context context) {
		super(context);
	}


	@Override
	protected void onException(Exception e) {
		super.onException(e);
		// showErrors starts true and no code here changes it.
		if (showErrors) {
			int msgId;
			// Socket, interrupted-IO, unknown-host and unknown-service exceptions show the network
			// error message. Every other exception shows the system error message.
			if(e instanceof SocketException || 
					e instanceof InterruptedIOException ||
					e instanceof UnknownHostException ||
					e instanceof UnknownServiceException){
				msgId = R.string.err_network;
			}else{
				msgId = R.string.err_system;
			}
			// The toast is posted through mHandler, so it runs on that handler's thread and not on
			// the thread that failed.
			mHandler.post(new ToastErrorRunnable(this, msgId));
		}
	}

}
