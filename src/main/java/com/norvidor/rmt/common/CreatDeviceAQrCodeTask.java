/*
 * Gets a WeChat QR-code ticket for a list of devices in the background and then opens a WeChat
 * business profile with it. onPreExecute shows a progress dialog, doInBackground fetches token
 * info, builds one joined device id, authorizes it and requests a QR code, and onPostExecute
 * dismisses the dialog before acting on the ticket. A null result from any step ends in a
 * network-error toast.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.HttpPostStringParamAccessor;
import com.norvidor.rmt.net.JSONAccessor;
import com.norvidor.rmt.net.data.WeixinDeviceAuthorizeParam;
import com.norvidor.rmt.net.data.WeixinDeviceInfo;
import com.norvidor.rmt.net.data.WeixinRequestQrParam;
import com.norvidor.rmt.net.data.WeixinRequestQrResult;
import com.norvidor.rmt.net.data.WeixinTokenInfo;
import com.norvidor.rmt.view.MyProgressDialog;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.videogo.util.Base64;

import java.util.List;

public class CreatDeviceAQrCodeTask extends AsyncTask<List<ManageDevice>, Void, String> {

	@Override
	protected String doInBackground(List<ManageDevice>... params) {
		JSONAccessor jsonaccessor = new JSONAccessor(context, 2);
		HttpPostStringParamAccessor httpPostStringParamAccessor = new HttpPostStringParamAccessor(
				context);

		// If this request yields null, the task skips every later call and returns null, so
		// onPostExecute shows the network-error toast.
		final WeixinTokenInfo weixinTokenInfo = jsonaccessor.execute(
				"http://wechat.vendor.example/control/key", null,
				WeixinTokenInfo.class);
		if (weixinTokenInfo != null) {
			String token = TokenEncoder.makeToken(weixinTokenInfo.getBytes());
			WeixinDeviceAuthorizeParam param = new WeixinDeviceAuthorizeParam();
			WeixinDeviceInfo deviceInfo = new WeixinDeviceInfo();
			// One WeixinDeviceInfo carries the MAC from the token info and, further down, every
			// matching device packed into a single id string.
			deviceInfo.setMac(weixinTokenInfo.getMac());
			StringBuffer deviceId = new StringBuffer();
			String key;
			for (ManageDevice manageDevice : params[0]) {
				// Each device's key is its encoded public key, then Base64 of
				// "id=<terminalId>&key=<encoded key>".
				key = TokenEncoder.encodePublicKey(manageDevice.getPublicKey());
				key = Base64.encode(String.format("id=%1$s&key=%2$s",
						manageDevice.getTerminalId(), key).getBytes());
				// Only types 10001 (prefix sp2) and 10016 or 10024 (both spmini) add an entry, and
				// other types are skipped; for example, an sp2 and a 10024 device give
				// "Vendor_sp2_<mac1>_<key1>&Vendor_spmini_<mac2>_<key2>&" before the trim.
				switch (manageDevice.getDeviceType()) {
				case 10001:
					deviceId.append(String.format("Vendor_%1$s_%2$s_%3$s&",
							"sp2", manageDevice.getDeviceMac(), key));
					break;
				case 10016:
					deviceId.append(String.format(
							"Vendor_%1$s_%2$s_%3$s&", "spmini",
							manageDevice.getDeviceMac(), key));
					break;
				case 10024:
					deviceId.append(String.format(
							"Vendor_%1$s_%2$s_%3$s&", "spmini",
							manageDevice.getDeviceMac(), key));
					break;
				default:
					break;
				}
			}
			// no sp2 or spmini device: nothing to authorize
			if (deviceId.length() == 0) {
				return null;
			}
			// drop the trailing '&'
			deviceInfo.setId(deviceId.toString().substring(0,
					deviceId.toString().length() - 1));
			param.getDevice_list().add(deviceInfo);
			httpPostStringParamAccessor.enableJsonLog(true);
			AuthorizeResult result = httpPostStringParamAccessor.execute(
					"https://api.weixin.qq.com/device/authorize_device?access_token=" + token,
					JSON.toJSONString(param), AuthorizeResult.class);
			// The QR request is sent only after authorization returns errcode 0; any other code or
			// a null result falls through to return null.
			if (result != null && result.errcode == 0) {
				WeixinRequestQrParam requestQrParam = new WeixinRequestQrParam();
				// The QR request reuses the same joined id that was authorized, so both calls
				// describe the same set of devices.
				requestQrParam.getDevice_id_list().add(deviceInfo.getId());
				WeixinRequestQrResult qrResult = httpPostStringParamAccessor
						.execute("https://api.weixin.qq.com/device/create_qrcode?access_token="
								+ token,
								JSON.toJSONString(requestQrParam),
								WeixinRequestQrResult.class);
				if (qrResult != null && qrResult.getErrcode() == 0) {
					// Only the ticket of the first entry in the returned code list is used.
					return qrResult.getCode_list().get(0).getTicket();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is dismissed before either branch runs, and it exists only because
		// onPreExecute created it.
		progressDialog.dismiss();
		if (result != null) {
			// 通过WXAPIFactory工厂，获取IWXAPI的实例
			IWXAPI shareWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
			shareWxApi.registerApp("YOUR_WECHAT_APP_ID");

			JumpToBizProfile.Req request = new JumpToBizProfile.Req();

			// The QR ticket is passed to the profile request as the merchant-defined message.
			request.extMsg = result;// 商家自定义信息

			request.profileType = 1;

			request.toUserName = "YOUR_WECHAT_ACCOUNT_ID";

			shareWxApi.sendReq(request);

		} else {
			AppStateHelper.showToast(context, R.string.err_network);
		}

	}

	private Context context;
	/**
	 * Assigned in onPreExecute, so it stays null until the task is executed.
	 */
	private MyProgressDialog progressDialog;

	public CreatDeviceAQrCodeTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(context);
		MyProgressDialog.setDialogMessage(R.string.create_qring);
		progressDialog.show();
	}

	/**
	 * Only errcode is read from the authorization reply, and 0 is the single value treated as
	 * success.
	 */
	public class AuthorizeResult {
		public int errcode;
	}
}
