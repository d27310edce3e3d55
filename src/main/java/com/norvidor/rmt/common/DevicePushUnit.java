/*
 * Keeps an app's push registration and a device's terminal push flag in step with the user's
 * choice, using an AES push server and the shared network unit. queryPushStatus fetches the MACs
 * registered for a push token and caches them, and updatePushRegistration then edits that cached
 * list and resends it whole. The static helpers read or set the terminal push flag and query
 * firmware versions straight from the device. Status values 1 and 2 mean enabled and disabled, and
 * 0 means unknown or failure.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.os.Build;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;
import cn.com.broadlink.blnetworkunit.TerminalInfo;
import cn.com.broadlink.blnetworkunit.TerminalInfoList;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.BLS1PushAesHttpAccessor;
import com.norvidor.rmt.net.JSONAccessor;
import com.norvidor.rmt.net.data.HeaderParam;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.PushRegisterParam;
import com.norvidor.rmt.net.data.QueryPushRegisterParam;
import com.norvidor.rmt.net.data.S1PushRegisterDeviceListResult;

import java.util.List;

/**
 * 设备推送状态检查逻辑单元
 */
public class DevicePushUnit extends JSONAccessor {

	/**
	 * Shared by updatePushRegistration and queryPushStatus, while registerPush and
	 * queryPushRegister build their own accessor for each call.
	 */
	private BLS1PushAesHttpAccessor mPushAccessor;
	private Context mContext;
	/**
	 * Cache of MACs registered for push; null until queryPushStatus succeeds, which is why
	 * updatePushRegistration must follow that call.
	 */
	private List<String> mMacList;

	public DevicePushUnit(Context context) {
		super(context, 2);
		this.mContext = context;
		mPushAccessor = new BLS1PushAesHttpAccessor(context);
	}

	/**
	 * 更改提交状态
	 */
	public final boolean updatePushRegistration(final ManageDevice manageDevice, String mDeviceToken,
			final boolean isEnabled) {

		
		// Without the cached list the full registration could not be rebuilt, so the call fails
		// without contacting the server.
		if (manageDevice == null || mMacList == null) {
			return false;
		}

		PushRegisterParam pushRegisterParam = new PushRegisterParam();
		// Enabled is always sent as true, and switching push on or off for a device is expressed
		// only by its MAC being in or out of the list.
		pushRegisterParam.setEnabled(true);
		pushRegisterParam.setDeviceToken(mDeviceToken);
		pushRegisterParam.setMobileType("1");

		// Simplified Chinese is chosen only for a Chinese locale that is neither Taiwan nor Hong
		// Kong; every other locale gets "en".
		if (AppStateHelper.isChineseLocale(mContext) && !AppStateHelper.isTaiwanLocale(mContext)
				&& !AppStateHelper.isHongKongLocale(mContext)) {
			pushRegisterParam.setLanguage("zh_CN");
		} else {
			pushRegisterParam.setLanguage("en");
		}
		pushRegisterParam.getMac().addAll(mMacList);

		// Example: with cache [A, B], disabling B sends [A], and enabling C sends [A, B, C];
		// enabling an already listed MAC sends the list unchanged.
		if (pushRegisterParam.getMac().contains(manageDevice.getDeviceMac())) {
			if (!isEnabled) {
				pushRegisterParam.getMac().remove(manageDevice.getDeviceMac());
			}
		} else if (!pushRegisterParam.getMac().contains(manageDevice.getDeviceMac())) {
			if (isEnabled) {
				pushRegisterParam.getMac().add(manageDevice.getDeviceMac());
			}
		}
		HttpBaseResult response = mPushAccessor.execute("http://push.vendor.example/push/register", new HeaderParam(),
				JSON.toJSONString(pushRegisterParam), HttpBaseResult.class);

		// The cache is changed only after a 200 reply, so a failed request leaves local state
		// matching the server.
		if (response != null && response.getCode() == 200) {
			// 更新成功
			if (isEnabled) {
				// 已注册的MAC不重复添加
				if (!mMacList.contains(manageDevice.getDeviceMac())) {
					mMacList.add(manageDevice.getDeviceMac());
				}
			} else {
				mMacList.remove(manageDevice.getDeviceMac());
			}
			return true;
		}
		return false;
	}

	/**
	 * 更改终端状态
	 */
	public static boolean updateTerminalPush(ManageDevice manageDevice, boolean isEnabled) {
		// Succeeds only when the network unit returns 0, and the terminal is named by brand and
		// model joined without a separator.
		return RmtApplaction.networkUnit.updateTerminalInfo(manageDevice.getDeviceMac(), manageDevice.getTerminalId(),
				Build.BRAND + Build.MODEL, isEnabled ? 1 : 0) == 0;
	}

	public final int queryPushStatus(ManageDevice manageDevice, String token) {
		QueryPushRegisterParam queryPushRegisterParam = new QueryPushRegisterParam();
		queryPushRegisterParam.setDeviceToken(token);
		S1PushRegisterDeviceListResult pushRegisterDeviceListResult = mPushAccessor.execute(
				"http://push.vendor.example/push/query", new HeaderParam(), JSON.toJSONString(queryPushRegisterParam),
				S1PushRegisterDeviceListResult.class);
		if (pushRegisterDeviceListResult != null) {
			// Both 200 and 201 count as a valid reply, and the server's MAC list replaces the
			// cache used by updatePushRegistration.
			if (pushRegisterDeviceListResult.getCode() == 200 || pushRegisterDeviceListResult.getCode() == 201) {
				mMacList = pushRegisterDeviceListResult.getMac();

				for (String mac : mMacList) {

					if (mac.equals(manageDevice.getDeviceMac())) {
						return 1;
					}
				}
				return 2;
			}
		}
		// A null reply or any other code gives 0, and the cache is left as it was.
		return 0;
	}

	/**
	 * 获取终端状态
	 */
	public static int getTerminalPushState(ManageDevice manageDevice) {
		if (manageDevice != null) {
			TerminalInfoList terminalInfoList = RmtApplaction.networkUnit.getTerminalList(manageDevice.getDeviceMac());
			// A null terminal list is reported as enabled (1), not as unknown.
			if (terminalInfoList == null) {
				return 1;
			}

			if (terminalInfoList.terminalList != null) {
				for (TerminalInfo terminalInfo : terminalInfoList.terminalList) {
					if (terminalInfo.terminal_id == manageDevice.getTerminalId()) {
						if (terminalInfo.push_enable == 1) {
							return 1;
						} else {
							return 2;
						}
					}
				}
				// The device's terminal id was not in the list, or the list itself was null, so
				// the state is unknown.
				return 0;
			}
		}
		return 0;
	}


	/**
	 * Named values for the 1 and 2 returned by queryPushStatus and getTerminalPushState.
	 */
	public final int statusEnabled = 1;
	public final int statusDisabled = 2;

	/**
	 * 获得设备版本
	 * 
	 * @return 0 is error
	 */
	public static int getDeviceVersion(ManageDevice manageDevice) {
		BLNetworkDataParse mBlNetworkDataParse = BLNetworkDataParse.getInstance();
		if (RmtApplaction.networkUnit != null) {
			// Sends the v2 version query through the shared network unit and parses the reply only
			// when resultCode is 0.
			SendDataResultInfo sendDataResultInfo = RmtApplaction.networkUnit.sendData(
					manageDevice.getDeviceMac(), mBlNetworkDataParse.v2GetDeviceVersionInfo(), 2, 3, 2);

			if (sendDataResultInfo != null) {
				if (sendDataResultInfo.resultCode == 0) {

					V2VersionInfo version = mBlNetworkDataParse.v2DeviceVersionParse(sendDataResultInfo.data);
					// 断码处理
					if (version != null) {
						return version.localVersion;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * 获得旧设备版本
	 * 
	 * @return 0 is error
	 */
	public static int getOldDeviceVersion(ManageDevice manageDevice) {
		BLNetworkDataParse mBlNetworkDataParse = BLNetworkDataParse.getInstance();
		if (RmtApplaction.networkUnit != null) {
			// Uses the older send path with command 116 and the v1 parser; as in getDeviceVersion,
			// any failure gives 0.
			SendDataResultInfo sendDataResultInfo = RmtApplaction.networkUnit.oldSendData(
					manageDevice.getDeviceMac(), null, (short) 116, 2, 3, 2);
			if (sendDataResultInfo != null) {
				if (sendDataResultInfo.resultCode == 0) {

					V2VersionInfo version = mBlNetworkDataParse.v1DeviceVersionParse(sendDataResultInfo.data);
					// 断码处理
					if (version != null) {
						return version.localVersion;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * 注册推送
	 */
	public final HttpBaseResult registerPush(String mloaclPushToken, List<String> mList) {
		PushRegisterParam pushRegisterParam = new PushRegisterParam();
		pushRegisterParam.setEnabled(true);
		pushRegisterParam.setDeviceToken(mloaclPushToken);
		pushRegisterParam.setMobileType("1");

		if (AppStateHelper.isChineseLocale(mContext) && !AppStateHelper.isTaiwanLocale(mContext)
				&& !AppStateHelper.isHongKongLocale(mContext)) {
			pushRegisterParam.setLanguage("zh_CN");
		} else {
			pushRegisterParam.setLanguage("en");
		}
		pushRegisterParam.getMac().addAll(mList);
		HttpBaseResult result = new BLS1PushAesHttpAccessor(mContext).execute(
				"http://push.vendor.example/push/register", new HeaderParam(),
				JSON.toJSONString(pushRegisterParam), HttpBaseResult.class);
		return result;
	}

	/**
	 * 注册查询推送设备列表
	 */
	public final S1PushRegisterDeviceListResult queryPushRegister(String mloaclPushToken) {
		QueryPushRegisterParam queryPushRegisterParam = new QueryPushRegisterParam();
		queryPushRegisterParam.setDeviceToken(mloaclPushToken);
		// Returns the raw reply without reading its code or updating the MAC cache.
		return new BLS1PushAesHttpAccessor(mContext).execute(
				"http://push.vendor.example/push/query", new HeaderParam(),
				JSON.toJSONString(queryPushRegisterParam),
				S1PushRegisterDeviceListResult.class);
	}
}
