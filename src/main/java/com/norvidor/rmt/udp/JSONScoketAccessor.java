package com.norvidor.rmt.udp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.data.ManageDevice;
import com.google.gson.Gson;

public class JSONScoketAccessor extends SocketAccessorBase {

	static boolean debugLog = false;

	/** 是否要显示加载提示 */
	public boolean loading = false;
	String queryHint;
	Context context;
	Gson gson;
	
	/** *
	 * @param context 解析UI使用的上下文
	 */
	public JSONScoketAccessor(Context context) {
		this.context = context;
		gson = new Gson();
		// A default hint is set, but loading stays false until setQueryHint is called.
		this.queryHint = context.getString(R.string.querying);
	}
	
	/** 设置显示加载提示 */
	public final void setQueryHint(int res){
		this.loading = true;
		this.queryHint = context.getString(res);
	}
	
	/** 数据包转字节byte[] */
	public final static byte[] toPacketBytes(Object object){
		return buildPacket(object).getBytes(); 
	}
	
	/**
	 * @param device 当前设备
	 * @param object 数据对象
	 * @param clazz 服务器返回值bean对象 class
	 * @return 根据参数设置返回的对象
	 */
	public final <T> T sendAndParse(ManageDevice device, Object object, Class<T> clazz){
		// Sends synchronously and returns null when the device is null, there is no response,
		// parsing fails or clazz is null.
		if(device == null) return null;

		T result = null;

		// The mac is the target address, and the trailing numbers are passed through as they
		// stand.
		SendDataResultInfo sendResult = RmtApplaction.blNetworkUnit
				.sendData(device.getDeviceMac(), toPacketBytes(object), 2,
						3, 3);

		if (sendResult == null) {
			// The no-response notice is shown only for an Activity context, and it runs on the UI
			// thread.
			if (this.context instanceof Activity) {
				((Activity) this.context).runOnUiThread(new NoResponseRunnable(this));
			}
			return null;
		}


		if (sendResult.resultCode != 0) {
			// The error notice is shown only for an Activity context; the error is null for any context.
			if (this.context instanceof Activity) {
				((Activity) this.context).runOnUiThread(new ErrorResultRunnable(
						this, sendResult));
			}
			return null;
		}

		// 去掉 "LEN:" 头部行
		String resultStr = new String(sendResult.data).trim();
		resultStr = resultStr.substring(resultStr.indexOf('\n') + 1);
		if(debugLog) Log.i("------------result-----------",resultStr);

		try{
			if(clazz != null){
				// Parse errors are logged and swallowed, so the caller sees null.
				result = gson.fromJson(resultStr, clazz);
			}
		}catch(Exception e){
			Log.e(context.getPackageName(),e.getMessage(),e);
		}

		return result;
	}
	
	/** 回调接口*/
	public interface ResultCallback{
		/**
		 * @param data 服务端返回bean对象
		 */
		<T> void onResult(T data);
	}
	
	/** *
	 * 发送数据调用
	 * @param device 当前设备
	 * @param object 数据对象
	 * @param clazz 服务器返回值bean对象 class
	 * @param callback 回调接口
	 */
	public final <T> void sendAsync(ManageDevice device, Object object, Class<T> clazz, final ResultCallback callback){
		// The packet is built now, on the calling thread. The handler later passes the parsed
		// result to callback.
		AsyncResultHandler handler = new AsyncResultHandler(this, callback, clazz);
		
		sendBytes(device, toPacketBytes(object), handler);
	}
	
	/**
	 * Frame is "LEN:" plus the JSON byte count, a newline, then the JSON. For {"a":1} that is
	 * "LEN:7\n{"a":1}". Multibyte characters count by bytes, not chars.
	 */
	private static String buildPacket(Object object){
		String json = JSON.toJSONString(object);
		if(debugLog) Log.i("------------send date-----------", json);
		StringBuilder sb = new StringBuilder();
		sb.append("LEN:");
		sb.append(json.getBytes().length);
		sb.append("\n");
		sb.append(json);
		return sb.toString();
	}
	
}
