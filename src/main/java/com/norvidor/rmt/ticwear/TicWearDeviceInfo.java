/*
 * Serializable description of one device shown on the wearable. It holds the device type and MAC,
 * lists of sub IR table ids, sub types and sub names, a switch state, an index, a scene, a stored
 * name and the last key pressed. getDeviceName is the only method with logic. It returns stored
 * names as they are, unless the name is one of five Chinese default names. A default name is
 * replaced by a localized label chosen by deviceType, using RmtApplaction.languageJson or built-in
 * Chinese and English fallbacks.
 */
package com.norvidor.rmt.ticwear;

import android.text.TextUtils;

import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.data.DeviceType;
import com.norvidor.rmt.db.data.SceneData;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class TicWearDeviceInfo implements Serializable {

    private static final long serialVersionUID = 7577009373733439188L;

    private int deviceType;

    private String deviceMac;

    /**
     * The three lists start empty, not null. Their getters return the stored list itself, so
     * adding to a returned list changes this object.
     */
    private ArrayList<Long> subIRTableDataId = new ArrayList<Long>();

    private ArrayList<Integer> rmSubTypeList = new ArrayList<Integer>();

    private ArrayList<String> rmSubNameList = new ArrayList<String>();

    private int switchState;

    private int index;

    private SceneData sceneData;

    private String deviceName;

    /**
     * Stays -1 until setLastKeyButtonIndex is called.
     */
    private int lastKeyButtonIndex = -1;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    //默认名称按设备类型和当前语言显示本地化名称
    public String getDeviceName() {
        // A null name yields "", so this getter never returns null.
        String text = "";
        if (deviceName == null) {
            return text;
        }

        // Loads the shared language JSON lazily on first use. If it is still empty after loading,
        // a default name is returned unchanged.
        if (TextUtils.isEmpty(RmtApplaction.languageJson)) {
            RmtApplaction.loadLanguageJson();
        }

        text = deviceName;
        // Only these five exact strings count as default names. Any other name, such as one set by
        // the user, is returned untouched.
        if ((text.equals("智能插座") || text.equals("智能遥控") || text.equals("空气质量仪")
                || text.equals("环境监测仪") || text.equals("智慧微管家"))) {

            if (!TextUtils.isEmpty(RmtApplaction.languageJson)) {

                JsonObject str = null;
                // First tries a "language_country" key such as "zh_CN". The check is a plain
                // substring test on the raw JSON text, and only on a hit is the text parsed and
                // the object for that key taken.
                if (RmtApplaction.languageJson.contains(Locale.getDefault().getLanguage() + "_"
                        + Locale.getDefault().getCountry())) {

                    str = RmtApplaction.jsonParser
                            .parse(RmtApplaction.languageJson)
                            .getAsJsonObject()
                            .get(Locale.getDefault().getLanguage() + "_"
                                    + Locale.getDefault().getCountry()).getAsJsonObject();

                } else if (RmtApplaction.languageJson.contains("\""
                        + Locale.getDefault().getLanguage() + "\"")) {
                    str = RmtApplaction
                            .jsonParser
                            .parse(RmtApplaction.languageJson)
                            .getAsJsonObject()
                            .get(Locale.getDefault().getLanguage()).getAsJsonObject();

                }
                if (str != null) {
                    // The label is chosen by deviceType, not by which default name was stored. For
                    // example, a stored "智能插座" with type 10000 becomes the "智能遥控" entry. A type
                    // that fits no branch keeps the stored name, and a stored "环境监测仪" likewise
                    // changes only if its type fits a branch.
                    if (deviceType == 0 || deviceType == 10001
                            || deviceType == 10016 || deviceType == 10024
                            || deviceType == 10035
                            || (deviceType > 30000 && deviceType < 31000)) {
                        text = str.get("智能插座").getAsString();
                    } else if (deviceType == 10000
                            || DeviceType.isRm2Serials(deviceType)) {
                        text = str.get("智能遥控").getAsString();
                    } else if (deviceType == 10004) {
                        text = str.get("空气质量仪").getAsString();
                    } else if (DeviceType.isSecureSerials(deviceType)) {
                        text = str.get("智慧微管家").getAsString();
                    }

                } else {
                    // Used when the JSON has no entry for the locale. Chinese locales get the
                    // Chinese labels and all others get English ones. For example, an en_US locale
                    // with type 10000 returns "eRemote".
                    if (Locale.getDefault().getLanguage()
                            .equals("zh")) {
                        if (deviceType == 0 || deviceType == 10001
                                || deviceType == 10016 || deviceType == 10024
                                || deviceType == 10035
                                || (deviceType > 30000 && deviceType < 31000)) {
                            text = "智能插座";
                        } else if (deviceType == 10000
                                || DeviceType.isRm2Serials(deviceType)) {
                            text = "智能遥控";
                        } else if (deviceType == 10004) {
                            text = "空气质量仪";
                        } else if (DeviceType.isSecureSerials(deviceType)) {
                            text = "智慧微管家";
                        }

                    } else {
                        if (deviceType == 0 || deviceType == 10001
                                || deviceType == 10016 || deviceType == 10024
                                || deviceType == 10035
                                || (deviceType > 30000 && deviceType < 31000)) {
                            text = "SmartPlug";
                        } else if (deviceType == 10000
                                || DeviceType.isRm2Serials(deviceType)) {
                            text = "eRemote";
                        } else if (deviceType == 10004) {
                            text = "e-Sensor";
                        } else if (DeviceType.isSecureSerials(deviceType)) {
                            text = "Alarm Kit";
                        }

                    }
                }
            }
        }
        return text;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    
    /**
     * Returns the raw stored name, which may be null, without any localization.
     */
    public String getActualDeviceName(){
    	return deviceName;
    }

    public ArrayList<Integer> getRmSubTypeList() {
        return rmSubTypeList;
    }

    public void setRmSubTypeList(ArrayList<Integer> rmSubTypeList) {
        this.rmSubTypeList = rmSubTypeList;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public ArrayList<Long> getSubIRTableDataId() {
        return subIRTableDataId;
    }

    public void setSubIRTableDataId(ArrayList<Long> subIRTableDataId) {
        this.subIRTableDataId = subIRTableDataId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SceneData getSceneData() {
        return sceneData;
    }

    public void setSceneData(SceneData sceneData) {
        this.sceneData = sceneData;
    }

    public ArrayList<String> getRmSubNameList() {
        return rmSubNameList;
    }

    public void setRmSubNameList(ArrayList<String> rmSubNameList) {
        this.rmSubNameList = rmSubNameList;
    }

    public int getLastKeyButtonIndex() {
        return lastKeyButtonIndex;
    }

    public void setLastKeyButtonIndex(int lastKeyButtonIndex) {
        this.lastKeyButtonIndex = lastKeyButtonIndex;
    }

}
