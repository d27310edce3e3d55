/*
 * Runs a saved scene on a background AsyncTask. executeScene starts one ExecuteSceneTask. The task
 * holds a partial wake lock, waits until the device network check passes, and then walks the scene
 * content items in list order. For each item, the device row's type decides how the action value
 * becomes bytes and how they are sent through the application's shared network unit: old-protocol
 * types authenticate first, and IR types replay stored codes. Failed sends are collected, and one
 * result code reaches the caller through SceneSendCallBack.end, after which the wake lock is
 * released.
 */
package com.norvidor.rmt.udp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM2Irda;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.ms3jni.BLHonyarDataParse;
import com.norvidor.ms3jni.HonyarSlconfig;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.DataPassthroughtUnit;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.data.HonyarSlSceneContentWrapUnit;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.dao.DeviceRelateDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.DeviceRelateData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SceneContentData;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.db.data.SceneTimerData;
import com.norvidor.rmt.net.data.M1KeyParam;
import com.norvidor.rmt.net.data.M1PlaySourceParam;
import com.example.bljnitest.BLHoneyWellDataParse;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceSceneSendUnit {

    /**
     * Result codes handed to SceneSendCallBack.end. SUCCESS is returned only when no scene item
     * was recorded as failed.
     */
    public static final int SUCCESS          = 0;

    public static final int FAIL             = 1;

    /**
     * Returned when a scene item's device id has no device row. Items sent before it stay sent,
     * and the items after it are not sent.
     */
    public static final int FAIL_DEVICE_RESET= 2;

    /**
     * Returned when the IR code lookup for a type 10002, 10039 or 10000 item gives a null list.
     * This also stops the rest of the scene.
     */
    public static final int FAIL_IR_CODE     = 3;

    public static final int NULL_DEVICE      = 4;

    private BLNetworkDataParse  mBlNetworkDataParse;

    private Context             mContext;

    private DatabaseHelper      mHelper;

    /**
     * Created lazily by checkInitSuccess and kept for later checks. doInBackground builds its own
     * instance for the sending phase.
     */
    private ManageDeviceDao     mManageDeviceDao;

    /**
     * Created on first use by the type 45/20045 branch or the fallback branch. It is then reused
     * by every later task started from this instance.
     */
    private DataPassthroughtUnit mDataPassthroughtUnit;

    /**
     * sec1, sec2 and repeatCount, in that order (1, 3, 4), are the last three sendData arguments
     * for the 10001 group, type 10035 and the 10002/10039 IR branch. Other branches pass the
     * literals 1, 3, 2 instead.
     */
    private int repeatCount = 4;

    private int sec1        = 1;

    private int sec2        = 3;

    public ServiceSceneSendUnit(Context context, DatabaseHelper helper) {

        mContext = context;

        mHelper = helper;

        // One parser instance builds the switch, IR and dooyaControl payloads for every task.
        mBlNetworkDataParse = BLNetworkDataParse.getInstance();

    }

    /**
     * synchronized covers only creating and starting the task. The sends run later on the task's
     * background thread, and the caller learns the outcome only through callBack.
     */
    public synchronized void executeScene(SceneTimerData sceneTimerData, SceneData sceneData,
            List<SceneContentData> sceneContentList, SceneSendCallBack callBack) {

        new ExecuteSceneTask(sceneTimerData, sceneData, callBack, sceneContentList).execute();

    }

    // Returns false as soon as one scene device reports net state 0.
    private boolean checkInitSuccess(List<SceneContentData> sceneContents) {
        // Any exception ends the loop and falls through to return true, so the sending phase still
        // runs. One example is a device id with no row, which makes getDeviceMac throw.
        try {
            if (mManageDeviceDao == null) {
                mManageDeviceDao = new ManageDeviceDao(mHelper);
            }
            for (SceneContentData sceneContentData : sceneContents) {
                ManageDevice manageDevice = mManageDeviceDao.queryForId(sceneContentData.getDeviceId());
                // A single 0 stops the scan. If the second of three devices reports 0, the third
                // is never queried.
                int sate = RmtApplaction.mBlNetworkUnit.getDeviceNetState(manageDevice.getDeviceMac());
                if (sate == 0) {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * One run of one scene. AsyncTask allows execute only once, so each executeScene call builds a
     * fresh task.
     */
    class ExecuteSceneTask extends AsyncTask<Void, Void, Integer> {

        private SceneTimerData                 sceneTimerData;

        private SceneData                      mSceneData;

        /**
         * Holds the items whose send failed. An IR item with several codes can be added once per
         * failed code. That is harmless, because only emptiness is checked at the end.
         */
        private ArrayList<SceneContentData>    unExecuteContntList = new ArrayList<SceneContentData>();

        /**
         * This initial list is replaced by the constructor argument, so the caller's list is the
         * one iterated.
         */
        private List<SceneContentData>         sceneContentList    = new ArrayList<SceneContentData>();

        private SceneSendCallBack mCallBack;

        private PowerManager.WakeLock wakeLock = null;

        public ExecuteSceneTask(SceneTimerData sceneTimerData, SceneData sceneData,
                SceneSendCallBack callBack, List<SceneContentData> sceneContentList) {

            this.sceneTimerData = sceneTimerData;

            this.mSceneData = sceneData;

            this.mCallBack = callBack;

            this.sceneContentList = sceneContentList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Scene Lock");
            // The partial wake lock keeps the CPU running through item delays and network waits if
            // the screen turns off. onPostExecute releases it after the callback.
            wakeLock.acquire();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                CodeDataDao codeDataDao = new CodeDataDao(mHelper);
                ManageDeviceDao manageDeviceDao = new ManageDeviceDao(mHelper);
                boolean sucess = false;
                // Up to 10 checks, with a 1000 ms sleep after each failed one. A device that stays
                // at state 0 therefore delays the FAIL result by about 10 seconds.
                for (int i = 0; i < 10; i++) {
                    sucess = checkInitSuccess(sceneContentList);
                    if (sucess)
                        break;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (sucess == false)
                    return FAIL;

                for (SceneContentData sceneContentData : sceneContentList) {
                    Log.i("----------scene content  item -------------", sceneContentData.getName()+"");
                    try {
                        // Each item's delay is slept before its device is looked up, so delays add
                        // up. Items with delays of 500 and 2000 ms are sent roughly 0.5 s and 2.5
                        // s after the check, plus send time.
                        Thread.sleep(sceneContentData.getDelay());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ManageDevice manageDevice = manageDeviceDao.queryForId(sceneContentData.getDeviceId());
                    if (manageDevice == null)
                        return FAIL_DEVICE_RESET;

                    if (manageDevice.getDeviceType() == 0) {
                        // old-protocol switch: authenticate first, then send
                        SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.oldModuleAuth(manageDevice.getDeviceMac(), manageDevice.getDevicePassword(), 1, 3, 2);

                        // A failed authentication marks the item failed, and continue skips its
                        // send.
                        if(resultInfo == null || resultInfo.resultCode != 0){
                            unExecuteContntList.add(sceneContentData);
                            continue;
                        }
                        int mode = (int)sceneContentData.getAction();
                        byte[] data = mBlNetworkDataParse.BLSP1SwitchControlBytes(mode);
                        // Type 0 passes 102 to oldSendData, while the type 10000 IR branch passes
                        // 0x65 (101).
                        resultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(), data, (short)102, 1, 3, 2);

                        if (resultInfo == null || resultInfo.resultCode != 0) {
                            unExecuteContntList.add(sceneContentData);
                        }
                    } else if (manageDevice.getDeviceType() == 10001
                            || manageDevice.getDeviceType() == 10009
                            || manageDevice.getDeviceType() == 10010
                            || manageDevice.getDeviceType() == 10016
                            || manageDevice.getDeviceType() == 10024
                            || manageDevice.getDeviceType() == 10038) {
                        int mode = (int)sceneContentData.getAction();
                        byte[] data = mBlNetworkDataParse.BLSP2SwitchControlBytes(mode);

                        // With no network unit the item is neither sent nor recorded as failed, so
                        // it leaves the result unchanged. The same holds for the other branches
                        // with this check.
                        if (RmtApplaction.mBlNetworkUnit != null) {
                            SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, sec1, sec2, repeatCount);

                            if (resultInfo == null || resultInfo.resultCode != 0) {
                                unExecuteContntList.add(sceneContentData);
                            }
                        }

                    } else if (manageDevice.getDeviceType() == 10035) {
                        byte[] data = null;

                        // Actions 0, 1, 2 and 3 map to the first argument 3, 1, 2 and 0. For
                        // example, action 2 builds BLSP2SwitchControlBytes(2, 0).
                        switch ((int) sceneContentData.getAction()) {
                            case 0:
                                data = mBlNetworkDataParse.BLSP2SwitchControlBytes(3, 0);
                                break;
                            case 1:
                                data = mBlNetworkDataParse.BLSP2SwitchControlBytes(1, 0);
                                break;
                            case 2:
                                data = mBlNetworkDataParse.BLSP2SwitchControlBytes(2, 0);
                                break;
                            case 3:
                                data = mBlNetworkDataParse.BLSP2SwitchControlBytes(0, 0);
                                break;
                            default:
                                break;
                        }

                        if (RmtApplaction.mBlNetworkUnit != null) {
                            SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, sec1, sec2, repeatCount);

                            if (resultInfo == null || resultInfo.resultCode != 0) {
                                unExecuteContntList.add(sceneContentData);
                            }
                        }

                    }else if (manageDevice.getDeviceType() == 10015) {

                        byte[] data;
                        
                        // A non-negative action is sent as the play source value itself. Any
                        // negative action sends the pause key instead. Both are serialised by
                        // JSONScoketAccessor.
                        if(sceneContentData.getAction() >= 0){

                            M1PlaySourceParam m1PlaySourceParam = new M1PlaySourceParam();
                            m1PlaySourceParam.setValue((int)sceneContentData.getAction());
                            data = JSONScoketAccessor.getSendByte(m1PlaySourceParam);
                            
                        }else{
                            M1KeyParam m1KeyParam = new M1KeyParam();
                            m1KeyParam.setValue(M1Constat.KEY.PAUSE);
                            data = JSONScoketAccessor.getSendByte(m1KeyParam);
                        }

                        if (RmtApplaction.mBlNetworkUnit != null) {
                            SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, 1, 3, 2);

                            if (resultInfo == null || resultInfo.resultCode != 0) {
                                unExecuteContntList.add(sceneContentData);
                            }
                        }
                        
                    }
                    else if (manageDevice.getDeviceType() == 10002
                            || manageDevice.getDeviceType() == 10039) {

                        long action = sceneContentData.getAction();
                        byte[] ircode = null;
                        // The action value is used as the button id, and the stored codes for that
                        // button are replayed in list order.
                        List<CodeData> codeList = codeDataDao.queryCodeByButtonId(action);

                        // Only a null list stops the scene. An empty list sends nothing and counts
                        // as success.
                        if (codeList == null) {
                            return FAIL_IR_CODE;
                        }

                        // Each code waits its own delay before sending. The first code with a null
                        // ircode ends the loop, leaving later codes unsent without marking a
                        // failure.
                        for (int j = 0; j < codeList.size(); j++) {
                            // run delay
                            try {
                                Thread.sleep(codeList.get(j).getDelay());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            ircode = codeList.get(j).getIrCode();

                            if (ircode == null) {
                                break;
                            }

                            BLRM2Irda blrm2Irda = new BLRM2Irda();
                            blrm2Irda.irda = ircode;
                            if (RmtApplaction.mBlNetworkUnit != null) {
                                SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), mBlNetworkDataParse.BLRM2IrdaSendBytes(blrm2Irda),
                                        sec1, sec2, repeatCount);
                                if (resultInfo == null || resultInfo.resultCode != 0) {
                                    unExecuteContntList.add(sceneContentData);
                                }
                            }
                        }
                    } else if (manageDevice.getDeviceType() == 10000) {

                        // Like type 0, type 10000 authenticates once per item, before any of its
                        // codes are replayed.
                        SendDataResultInfo authInfo = RmtApplaction.mBlNetworkUnit.oldModuleAuth(manageDevice.getDeviceMac(), manageDevice.getDevicePassword(), 1, 3, 2);

                        if(authInfo == null || authInfo.resultCode != 0){
                            unExecuteContntList.add(sceneContentData);
                            continue;
                        }

                        long action = sceneContentData.getAction();
                        byte[] ircode = null;
                        List<CodeData> codeList = codeDataDao.queryCodeByButtonId(action);

                        // As for RM2, a null list aborts the whole scene with FAIL_IR_CODE.
                        if (codeList == null) {
                            return FAIL_IR_CODE;
                        }

                        for (int j = 0; j < codeList.size(); j++) {
                            // run delay
                            try {
                                Thread.sleep(codeList.get(j).getDelay());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            ircode = codeList.get(j).getIrCode();

                            if (ircode == null) {
                                break;
                            }
 

                            if (RmtApplaction.mBlNetworkUnit != null) {
                                
                                // These devices receive the raw stored code bytes, without the
                                // BLRM2Irda wrapping used for types 10002 and 10039.
                                SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(), ircode, (short)0x65, 1, 3, 2);
                                if (resultInfo == null || resultInfo.resultCode != 0) {
                                    unExecuteContntList.add(sceneContentData);
                                }
                            }
                        }
                    }else if (manageDevice.getDeviceType() == 45
                            || manageDevice.getDeviceType() == 20045) {
                        
                        byte [] data;
                        // Only action 1 selects dooyaControl(1, 0). Every other value, including
                        // 0, selects dooyaControl(2, 0).
                        if(sceneContentData.getAction() == 1){
                            data = mBlNetworkDataParse.dooyaControl(1, 0);
                        }else{
                            data = mBlNetworkDataParse.dooyaControl(2, 0);
                        }
                        
                        if (mDataPassthroughtUnit == null) {
                            mDataPassthroughtUnit = new DataPassthroughtUnit(RmtApplaction.mBlNetworkUnit);
                        }
                        
                        SendDataResultInfo resultInfo = mDataPassthroughtUnit
                                .execut(manageDevice, manageDevice.getDeviceType(), data);

                        if (resultInfo == null || resultInfo.resultCode != 0) {
                            unExecuteContntList.add(sceneContentData);
                        }
                        
                    }else if (manageDevice.getDeviceType() == 10011
                            || manageDevice.getDeviceType() == 10012) {
                        BLHoneyWellDataParse blHoneyWellDataParse = new BLHoneyWellDataParse();

                        byte[] data;

                        // Actions 0 to 5 map to the (line, state) pairs (0,0), (0,1), (1,0),
                        // (1,1), (2,0), (2,1), that is line = action / 2 and state = action % 2.
                        // This matches SwitchState's ACTION_SWITCH_* numbering; for example,
                        // action 3 gives (1, 1). Any other value falls to (2, 1).
                        if (sceneContentData.getAction() == 0) {
                            data = blHoneyWellDataParse.honyWellSwitchControl(0, 0);
                        } else if (sceneContentData.getAction() == 1) {
                            data = blHoneyWellDataParse.honyWellSwitchControl(0, 1);
                        } else if (sceneContentData.getAction() == 2) {
                            data = blHoneyWellDataParse.honyWellSwitchControl(1, 0);
                        } else if (sceneContentData.getAction() == 3) {
                            data = blHoneyWellDataParse.honyWellSwitchControl(1, 1);
                        } else if (sceneContentData.getAction() == 4) {
                            data = blHoneyWellDataParse.honyWellSwitchControl(2, 0);
                        } else {
                            data = blHoneyWellDataParse.honyWellSwitchControl(2, 1);
                        }
                        SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, 1, 3, 2);

                        if (resultInfo == null || resultInfo.resultCode != 0) {
                            unExecuteContntList.add(sceneContentData);
                        }
                    }else if (manageDevice.getDeviceType() == 10019) {
                        byte [] mSendBytes;
                        BLHonyarDataParse honyarDataParse = new BLHonyarDataParse();
                        
                        // Actions 0 and 1 use first argument 3. Actions 2 to 7 use 0, 1 and 2,
                        // with the second argument alternating 0 and 1; for example, action 5
                        // gives (1, 1). Action 8 gives (4, 1), and any other value gives (4, 0).
                        if(sceneContentData.getAction() == 0){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(3, 0);
                        }else if(sceneContentData.getAction() == 1){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(3, 1);
                        }else if(sceneContentData.getAction() == 2){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(0, 0);
                        }else if(sceneContentData.getAction() == 3){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(0, 1);
                        }else if(sceneContentData.getAction() == 4){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(1, 0);
                        }else if(sceneContentData.getAction() == 5){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(1, 1);
                        }else if(sceneContentData.getAction() == 6){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(2, 0);
                        }else if(sceneContentData.getAction() == 7){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(2, 1);
                        }else if(sceneContentData.getAction() == 8){
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(4, 1);
                        }else{
                            mSendBytes = honyarDataParse.honyarMs3SwitchControl(4, 0);
                        }
                        
                        
                        SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), mSendBytes, 1, 3, 2);
                        
                        if(resultInfo == null || resultInfo.resultCode != 0){
                            unExecuteContntList.add(sceneContentData);
                        }

                    }else if (manageDevice.getDeviceType() == 10022
                            || manageDevice.getDeviceType() == 10023
                            || manageDevice.getDeviceType() == 10020
                            || manageDevice.getDeviceType() == 10021) {
                        if (RmtApplaction.mBlNetworkUnit != null) {
                            
                            HonyarSlconfig mHonyarSlconfig;

                           // HonyarSlSceneContentWrapUnit.get turns the single action value into a
                           // full HonyarSlconfig before it is encoded.
                           mHonyarSlconfig = HonyarSlSceneContentWrapUnit.get(sceneContentData.getAction());

                            BLHonyarDataParse mBlHonyarDataParse = new BLHonyarDataParse();
                            byte[] mSendBytes = mBlHonyarDataParse.honyarSlControl(mHonyarSlconfig);

                            SendDataResultInfo resultInfo = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), mSendBytes, 1, 3, 2);

                            if(resultInfo == null || resultInfo.resultCode != 0){
                                unExecuteContntList.add(sceneContentData);
                            }
                        }

                    } else {
                        // other devices: control codes read from the device type's control info file

                        HashMap<String, String> mControlMap = FileUtils
                                .readControlCodeFile(Settings.DNA_PATA + File.separator
                                        + manageDevice.getDeviceType() + File.separator + "dnaControlInfo");

                        DeviceRelateDao deviceRelateDao = new DeviceRelateDao(mHelper);

                        DeviceRelateData deviceRelateData = deviceRelateDao.queryForId(manageDevice.getId());

                        // With no related row or no data2 the item is skipped and not counted as
                        // failed.
                        if (deviceRelateData == null
                                || deviceRelateData.getData2() == null) {
                            
                            continue;
                        }
                            
                        String control = null;

                        // A data2 of "0" maps the action through getSuperAirAction, and "1" maps
                        // it through getSuperEairAction. The result is a key into the control map
                        // read above, whose value is the control string.
                        if (deviceRelateData.getData2().equals("0")) {

                            control = mControlMap.get(HonyarSlSceneContentWrapUnit
                                    .getSuperAirAction(sceneContentData.getAction()));
                        } else if (deviceRelateData.getData2().equals("1")) {

                            control = mControlMap.get(HonyarSlSceneContentWrapUnit
                                    .getSuperEairAction(sceneContentData.getAction()));
                        }

                        // The control string is turned into bytes by CommonUnit.parseStringToByte
                        // and sent through the shared passthrough unit.
                        if (control != null && RmtApplaction.mBlNetworkUnit != null) {

                            if (mDataPassthroughtUnit == null) {

                                mDataPassthroughtUnit = new DataPassthroughtUnit(
                                        RmtApplaction.mBlNetworkUnit);
                            }

                            SendDataResultInfo resultInfo = mDataPassthroughtUnit.execut(manageDevice,
                                    manageDevice.getDeviceType(),
                                    CommonUnit.parseStringToByte(control));

                            if (resultInfo == null || resultInfo.resultCode != 0) {
                                unExecuteContntList.add(sceneContentData);
                            }

                        } else {

                            // This covers three cases: data2 other than "0" or "1", a key missing
                            // from the control map, or no network unit. In each, the item is
                            // marked with execution 2 and is not counted as failed.
                            sceneContentData.setExecution(2);
                        }

                    }
                }
            } catch (SQLException e1) {
                // After an SQLException the remaining items are not sent, so the scene is FAIL.
                e1.printStackTrace();
                return FAIL;
            }

            // Any recorded failure makes the whole scene FAIL, even if later items succeeded.
            if ( !unExecuteContntList.isEmpty()) {
                return FAIL;
            } else {
                return SUCCESS;
            }
        };

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Runs on the main thread. The callback gets back the timer and scene passed to
            // executeScene, so the caller can tell which run finished.
            mCallBack.end(sceneTimerData, mSceneData, result);
            
            if(wakeLock != null){
                wakeLock.release();
            }
        }
    };

    /**
     * Receives the scene outcome. result is one of the result-code constants above.
     */
    public interface SceneSendCallBack {

        public void end(SceneTimerData sceneTimerData, SceneData mSceneData, int result);
    }
}
