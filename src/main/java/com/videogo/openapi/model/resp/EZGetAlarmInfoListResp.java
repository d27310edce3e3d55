/*
 * Turns an alarm-list response string into a list of EZAlarmInfo objects. paser first passes the
 * raw text to the inherited paserCode check and only parses further when it returns true,
 * otherwise returning null. It then reads the alarmList array and hands it to optAlarmInfoList,
 * which is static so callers that already hold a JSONArray can reuse it. The key constants define
 * which JSON field feeds each EZAlarmInfo setter.
 */
package com.videogo.openapi.model.resp;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZAlarmInfo;
import com.videogo.openapi.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: EZGetAlarmInfoListResp
 * @Description:  获取告警列表响应对象
 */
public class EZGetAlarmInfoListResp extends BaseResponse {
    public static final String COUNT = "count";
    public static final String ALARMLIST = "alarmList";

    public static final String ALARM_CHANNEL_NO = "channelNo";
    //是否加密
    public static final String ALARM_IS_ENCRYPT = "isEncrypt";
    private static final String IS_CHECKED = "isChecked";
    private static final String PRE_TIME = "preTime";
    private static final String DELAY_TIME = "delayTime";
    private static final String DEVICESERIAL = "deviceSerial";//设备序列号
    /**
     * This is the same key as ALARMNAME, so each item's device name and alarm name are filled from
     * the same alarmName field.
     */
    private static final String DEVICE_NAME = "alarmName";
    public static final String ALARMID = "alarmId"; //告警ID
    public static final String ALARMNAME = "alarmName";  //告警备注
    public static final String ALARMTYPE = "alarmType";  //告警类型编号
    //告警图片地址
    public static final String ALARMPICURL = "alarmPicUrl";
    public static final String ALARMSTART = "alarmStart"; //告警开始时间

    @Override
    public Object paser(String data) throws BaseException, JSONException {
        if (paserCode(data)) {
            JSONObject jsonObject = new JSONObject(data);
            // optJSONArray yields null when alarmList is absent or not an array, which
            // optAlarmInfoList turns into an empty list rather than null.
            JSONArray jsonArray = jsonObject.optJSONArray(ALARMLIST);
            return optAlarmInfoList(jsonArray);
        }
        return null;
    }

    public static List<EZAlarmInfo> optAlarmInfoList(JSONArray alarmInfoListArray) throws JSONException {
        List<EZAlarmInfo> alarminfoList = new ArrayList<EZAlarmInfo>();
        if (alarmInfoListArray != null) {
            for (int n = 0; n < alarmInfoListArray.length(); n++) {
                EZAlarmInfo alarmInfo = new EZAlarmInfo();
                // getJSONObject throws JSONException if an element is not an object, which ends
                // the whole parse instead of skipping that item.
                JSONObject jsonAlarmInfo = alarmInfoListArray.getJSONObject(n);
                alarmInfo.setAlarmId(jsonAlarmInfo.optString(ALARMID));	//告警Id
                alarmInfo.setAlarmName(jsonAlarmInfo.optString(ALARMNAME));	//告警名字
                // The opt getters never throw on a missing or mistyped key: optInt falls back to 0
                // and optString to an empty string.
                alarmInfo.setAlarmType(jsonAlarmInfo.optInt(ALARMTYPE,0));
                alarmInfo.setAlarmPicUrl((jsonAlarmInfo.optString(ALARMPICURL)));
                alarmInfo.setAlarmStartTime((jsonAlarmInfo.optString(ALARMSTART)));
                alarmInfo.setChannelNo(jsonAlarmInfo.optInt(ALARM_CHANNEL_NO));
                // Only the exact value 1 counts as encrypted; for example 0, 2 or a missing key
                // all give false.
                alarmInfo.setAlarmIsEncyption(jsonAlarmInfo.optInt(ALARM_IS_ENCRYPT) == 1);
                // The raw isChecked integer is stored as-is, without conversion to a boolean.
                alarmInfo.setIsRead(jsonAlarmInfo.optInt(IS_CHECKED));
                alarmInfo.setPreTime(jsonAlarmInfo.optInt(PRE_TIME));
                alarmInfo.setDelayTime(jsonAlarmInfo.optInt(DELAY_TIME));
                alarmInfo.setDeviceSerial(jsonAlarmInfo.optString(DEVICESERIAL));
                alarmInfo.setDeviceName(jsonAlarmInfo.optString(DEVICE_NAME));
                alarmInfo.setCustomerType(jsonAlarmInfo.optString("customerType"));
                alarmInfo.setCustomerInfo(jsonAlarmInfo.optString("customerInfo"));
                alarminfoList.add(alarmInfo);
            }
        }
        return alarminfoList;
    }

}
