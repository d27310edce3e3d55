/*
 * Sends a byte payload to a device and returns the reply as a SendDataResultInfo. Devices whose
 * stored type is 0x2D or 0x4E4D go straight through BLNetworkUnit; every other device is described
 * as NetWorkDeviceInfo JSON and sent through RmtApplaction.mNetworkAPI.deviceCommand. Command
 * types 20001 to 29999 are V2: packageV2Data adds a two-byte little-endian length before sending,
 * and parseV2Data strips it from the reply. The remaining helpers convert between byte arrays, hex
 * strings and byte-reversed hex lengths.
 */
package com.norvidor.rmt.common;

import android.util.Log;

import cn.com.broadlink.blnetworkunit.BLNetworkUnit;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.data.NetWorkCommandResult;
import com.norvidor.rmt.net.data.NetWorkDeviceInfo;

public class DataPassthroughtUnit {

	private static final short V1_SEND_DATA = 0x65;

	private BLNetworkUnit mBLNetworkUnit;

	public DataPassthroughtUnit(BLNetworkUnit BLNetworkUnit) {
		mBLNetworkUnit = BLNetworkUnit;
	}

	/**
	 * Returns null when there is no reply to report: an unmatched command type on the direct path,
	 * a null JSON reply, or any exception while parsing it.
	 */
	public SendDataResultInfo execut(ManageDevice manageDevice, short deviceType, byte[] data) {

		SendDataResultInfo sendDataResultInfo;

		if (manageDevice.getDeviceType() == 0x2D
				|| manageDevice.getDeviceType() == 0x4E4D) {
			// Command types from 10000 to 20000, and 30000 or above, match neither branch and fall
			// through to return null.
			if (deviceType < 10000) {

				sendDataResultInfo = mBLNetworkUnit.oldSendData(
						manageDevice.getDeviceMac(), data, V1_SEND_DATA, 1, 5, 3);
				return sendDataResultInfo;

			} else if (deviceType > 20000 && deviceType < 30000) {

				sendDataResultInfo = mBLNetworkUnit.sendData(
						manageDevice.getDeviceMac(), packageV2Data(data), 1, 5, 3);

				// The length prefix is stripped only from a successful reply (resultCode 0); other
				// results come back with data as sendData returned it.
				if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
					byte[] resultData = parseV2Data(sendDataResultInfo.data);
					sendDataResultInfo.data = resultData;
				}
				return sendDataResultInfo;
			}

		} else {

			int netState = mBLNetworkUnit.getDeviceNetState(manageDevice
					.getDeviceMac());

			NetWorkDeviceInfo networkDevice = new NetWorkDeviceInfo();

			networkDevice.setId(manageDevice.getTerminalId());
			networkDevice.setKey(CommonUnit.parseData(manageDevice
					.getPublicKey()));
			networkDevice.setLock(manageDevice.getDeviceLock() == 1);
			networkDevice.setMac(CommonUnit.toMacFormat(manageDevice.getDeviceMac()));
			networkDevice.setPassword(manageDevice.getDevicePassword());
			networkDevice.setSubdevice(manageDevice.getSubDevice());
			networkDevice.setType(manageDevice.getDeviceType());
			networkDevice.setName(manageDevice.getDeviceName());

			// state 1: device is reachable on the local network
			if (netState == 1) {
				networkDevice.setLanaddr(String.format("%s:80", mBLNetworkUnit.getDeivceLocalIP(manageDevice.getDeviceMac())));
			}

			byte[] dataByte;
			if (deviceType > 20000 && deviceType < 30000) {
				dataByte = packageV2Data(data);
			} else {
				dataByte = data;
			}

			Log.i("device info", JSON.toJSONString(networkDevice) + "");

			String json = RmtApplaction.mNetworkAPI.deviceCommand(
					JSON.toJSONString(networkDevice),
					CommonUnit.parseData(dataByte), 0, 2000, 5000, 2);

			if (json != null) {
				Log.i("json", json + "");
				try {
					sendDataResultInfo = new SendDataResultInfo();
					NetWorkCommandResult netResult = JSON.parseObject(json,
							NetWorkCommandResult.class);

					sendDataResultInfo.resultCode = netResult.getCode();

					byte[] date;
					if (netResult.getRecvdata() != null) {
						date = CommonUnit.parseStringToByte(netResult
								.getRecvdata());
					} else {
						date = null;
					}

					if (deviceType > 20000 && deviceType < 30000) {
						sendDataResultInfo.data = parseV2Data(date);
					} else {
						sendDataResultInfo.data = date;
					}

					return sendDataResultInfo;
				} catch (Exception e) {
					return null;
				}
			}

		}

		return null;
	}

	/**
	 * Reads the first two bytes as a little-endian length and copies that many bytes from offset
	 * 2: 05 00 41 42 43 44 45 gives '0500', reversed to '0005', so the length is 5. A reply
	 * shorter than two bytes, or shorter than its declared length, makes substring or arraycopy
	 * throw.
	 */
	private byte[] parseV2Data(byte[] data) {
		byte[] date;
		if (data == null) {
			date = null;
		} else {
			String lenthStr = parseData(data).substring(0, 4);
			int lenth = hexto10(lenthStr);
			date = new byte[lenth];

			System.arraycopy(data, 2, date, 0, lenth);
		}
		return date;
	}

	private int hexto10(String number16) {
		return Integer.parseInt(Hexbackrow(number16), 16);
	}

	/**
	 * The inverse of parseV2Data: a 300-byte payload is 0x12C, written as '012c', byte-reversed to
	 * '2c01', so the prefix is 2C 01.
	 */
	public static byte[] packageV2Data(byte[] data) {
		byte[] lenghtdata;
		byte[] datas;
		if (data == null) {
			datas = null;
		} else {
			datas = new byte[data.length + 2];
			lenghtdata = parseStringToByte(sendToSize(tenTo16_2(data.length), 2));
			System.arraycopy(lenghtdata, 0, datas, 0, 2);
			System.arraycopy(data, 0, datas, 2, data.length);
		}
		return datas;
	}

	/**
	 * Two hex characters per byte; the cast keeps the low eight bits, so 'ff' becomes -1. A
	 * trailing odd character is ignored.
	 */
	private static byte[] parseStringToByte(String numString) {
		int numStringLenth = numString.length();
		int byteLength = numStringLenth / 2;
		byte[] newByte = new byte[byteLength];
		int sub = 0;
		for (int i = 0; i < byteLength; i++) {
			String str = numString.substring(sub, sub + 2);
			int signedByte = Integer.parseInt(str, 16);
			newByte[i] = (byte) signedByte;
			sub = sub + 2;
		}
		return newByte;
	}

	/**
	 * Right-padding keeps a little-endian value unchanged: '05' with size 2 becomes '0500', that
	 * is 05 00. Longer input is not shortened.
	 */
	private static String sendToSize(String str, int size) {
		String padded = str;
		if (padded.length() % 2 != 0) {
			padded = "0" + padded;
		}
		int leng = padded.length();
		int cha_leng = size * 2 - leng;
		for (int j = 0; j < cha_leng; j++) {

			padded = padded + "0";
		}
		return padded.toString();
	}

	private static String tenTo16_2(int shu) {
		String hex = Integer.toHexString(shu);
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		hex = Hexbackrow(hex);
		return hex.toString();
	}

	/**
	 * Reverses the order of the two-character pairs: 'a1b2' becomes 'b2a1'. With an odd length,
	 * the leading character comes last as its own zero-padded pair, so '12c' becomes '2c01'.
	 */
	private static String Hexbackrow(String hex) {
		String reversed = "";
		String odd = "";
		int b_len = hex.length();
		int b_len_t = b_len / 2;
		if (b_len % 2 != 0) {
			odd = "0" + hex.substring(0, 1);
		}
		for (int i = 0; i < b_len_t; i++) {
			reversed += hex.substring(b_len - 2, b_len);
			b_len = b_len - 2;
		}
		return reversed + odd;
	}

	private String parseData(byte[] receiverDate) {
		StringBuffer s = new StringBuffer();
		String s1;

		for (int i = 0; i < receiverDate.length; i++) {
			s1 = to16(receiverDate[i]);
			s.append(s1);
		}

		s1 = s.toString();

		return s1;

	}

	/**
	 * Bytes arrive sign-extended, so -1 prints as 'ffffffff' and only the last two characters are
	 * kept; values below 16 get a leading zero.
	 */
	private String to16(int src) {
		String s ;
		int lenth ;
		s = Integer.toHexString(src);
		lenth = s.length();
		if (lenth == 1) {
			s = "0" + s;
		}
		if (lenth > 2) {
			s = s.substring(lenth - 2, lenth);
		}
		return s.toString();
	}

}
