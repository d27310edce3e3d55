/*
 * Runs a scene, which is a list of SceneContentData steps, one after another on an AsyncTask
 * worker thread. For each step the task waits the step's delay, looks up its ManageDevice, builds
 * a command chosen by device type and action, sends it through the application-wide
 * RmtApplaction.mBlNetworkUnit or a passthrough unit built on it, and records the outcome on the
 * step. The first executeScene shows a bottom dialog with a live list, holds a partial wake lock
 * and offers a cancel button. The second runs the same task with no UI for service use. The cancel
 * flag, countdown timer and passthrough unit are shared between the UI thread and the worker.
 */
package com.norvidor.rmt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM2Irda;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.bllightmatesdataparse.BLLightmatesDataParser;
import com.norvidor.bllightmatesdataparse.LightStateInfo;
import com.norvidor.ms3jni.BLHonyarDataParse;
import com.norvidor.ms3jni.HonyarSlconfig;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.DataPassthroughtUnit;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.data.HonyarSlSceneContentWrapUnit;
import com.norvidor.rmt.data.LightmatesSceneContentWrapUnit;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.data.SmartLightConstant;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.dao.DeviceRelateDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.DeviceRelateData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SceneContentData;
import com.norvidor.rmt.net.data.M1KeyParam;
import com.norvidor.rmt.net.data.M1PlaySourceParam;
import com.norvidor.rmt.udp.DataPassthroughNetUnit;
import com.norvidor.rmt.udp.JSONScoketAccessor;
import com.example.bljnitest.BLHoneyWellDataParse;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance drives the run it starts. Fields are filled by an executeScene overload before the
 * task starts and are then read from the worker thread, the UI thread and timer threads.
 */
public final class BLSceneExecutAlert {
    
    private Dialog dlg;
    
    private ListView mListView;
    
    private Button mCancelButton;
    
    private SceneContentAdapter mSceneContentAdapter;
    
    private TextView mSceneExecutSate;
    
    /**
     * Declared volatile because the cancel button sets it on the UI thread while doInBackground
     * reads it on the worker. Nothing in this class resets it to false, so once cancelled, a later
     * run on the same instance stops at its first step.
     */
    private volatile boolean mExist = false;
    
    /**
     * Non-null only while one step's delay countdown is ticking. It is created and cancelled only
     * through the synchronized start and close methods, so the worker and the cancel button never
     * race on it.
     */
    private Timer mDelaTimer;
    
    private Context context;
    
    /**
     * Acquired only by the dialog entry point and released in the dialog's dismiss listener. The
     * headless entry point leaves it null.
     */
    private PowerManager.WakeLock wakeLock = null;
    
    private DatabaseHelper mDatabaseHelper;
    
    private BLNetworkDataParse mBroadLinkNetworkData;
    
    /**
     * Set only by the headless overload. When true, every UI access in the task is skipped,
     * because that path never creates the dialog, list or adapter. The dialog overload never
     * assigns it, so it keeps its default false there.
     */
    private boolean isFromService;
    
    /**
     * Built lazily by the first branch that needs it, then reused for later steps and later runs
     * on this instance.
     */
    private DataPassthroughtUnit mDataPassthroughtUnit;
    
    /**
     * Builds and shows the progress dialog, takes a partial wake lock, then starts the task. It
     * returns the dialog so the caller can dismiss it; dismissing also releases the wake lock
     * through the listener below. Pass isAlert as true to get the system-alert window type.
     */
    public Dialog executeScene(Context context, String scenText, List<SceneContentData> sceneContentDataList,
            DatabaseHelper databaseHelper, boolean isAlert) {
        this.context = context;
        this.mDatabaseHelper = databaseHelper;
        this.mBroadLinkNetworkData = BLNetworkDataParse.getInstance();
        dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_scene_execut_layout, null);
        // A minimum width far larger than any screen makes the layout stretch to the full width
        // the dialog window allows.
        layout.setMinimumWidth(10000);
        TextView mSceneTextView = (TextView) layout.findViewById(R.id.scene_text);
        mSceneExecutSate = (TextView) layout.findViewById(R.id.scene_execute_state);
        mListView = (ListView) layout.findViewById(R.id.content_list);
        mCancelButton = (Button) layout.findViewById(R.id.alert_cancle_button);
        // This is the only status text while steps run; onPostExecute replaces it with the finish
        // text.
        mSceneExecutSate.setText(R.string.scene_executing);
        
        mSceneContentAdapter = new SceneContentAdapter(context, sceneContentDataList);
        mListView.setAdapter(mSceneContentAdapter);
        
        mSceneTextView.setText(scenText);
        mCancelButton.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                // The flag is set before dismissing so the worker stops at its next check. It does
                // not interrupt a running Thread.sleep, so a worker in the middle of a delay
                // finishes that sleep and then returns at the post-delay check. Steps already
                // being sent still complete.
                mExist = true;
                closeDelayTimer();
                dlg.dismiss();
            }
        });
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running so delays and sends continue with the screen
        // off. The only release is in onDismiss, so the dialog must be dismissed to free it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Lock");
        wakeLock.acquire();
        Window w = dlg.getWindow();
        if (isAlert) {
            // The system-alert type lets the dialog be shown above other windows, for example when
            // the context is not an activity. On Android this needs the overlay permission.
            w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // With BOTTOM gravity, y is an offset measured from the bottom edge, which positions the
        // sheet against the bottom of the screen.
        final int y = -1000;
        lp.y = y;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        // Back-key and outside-tap cancellation are both disabled, so the dialog closes only
        // through the cancel button, the timed dismiss in onPostExecute or the caller's own
        // dismiss.
        dlg.setCancelable(false);
        dlg.setContentView(layout);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(">>>>>>>>>>>>>>>", "scene execult alert dismiss");
                // Guarded although this overload always sets the lock, since the field is shared
                // with the headless path, which leaves it null.
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        });
        dlg.show();
        // The dialog is shown and its adapter attached before the task starts, so the first
        // progress message finds the list ready.
        new ExecuteSceneTask(sceneContentDataList).execute();
        return dlg;
    }
    
    /**
     * Headless entry point: no dialog, wake lock or cancel button, so mExist is never set by this
     * path and every step runs. Set isFromService to true here so the task skips UI updates
     * against the null views.
     */
    public void executeScene(List<SceneContentData> sceneContentDataList,
            DatabaseHelper databaseHelper, boolean isFromService) {
        this.isFromService = isFromService;
        this.mDatabaseHelper = databaseHelper;
        this.mBroadLinkNetworkData = BLNetworkDataParse.getInstance();
        new ExecuteSceneTask(sceneContentDataList).execute();
    }
    
    /**
     * Starts a countdown for one step. It fires first after 100 ms and then every 500 ms, takes
     * 500 from the step's stored delay and reports the row so the list can redraw the remaining
     * time. It does nothing if a timer already exists. The worker sleeps on the delay it read
     * before this call, so the countdown does not shorten the real wait. Example: delay 2000 ticks
     * at 100, 600, 1100 and 1600 ms, leaving 1500, 1000, 500 and 0 before the worker's 2000 ms
     * sleep ends and closeDelayTimer cancels it.
     */
    private synchronized void startDelayTimer(ExecuteSceneTask asyncTask, int postion, SceneContentData sceneContentData) {
        if (mDelaTimer == null) {
            mDelaTimer = new Timer();
            mDelaTimer.schedule(new TimerTask() {
                
                @Override
                public void run() {
                    int tim = 500;
                    sceneContentData.setDelay(sceneContentData
                            .getDelay() - tim);
                    // Called directly, so this runs on the timer thread. onProgressUpdate only
                    // posts a message, and the handler applies it on its own thread.
                    asyncTask.onProgressUpdate(postion);
                }
            }, 100, 500);
        }
    }
    
    /**
     * Synchronized because both the worker after each delay and the cancel button on the UI thread
     * call it. Nulling the field lets the next step's startDelayTimer create a fresh timer, since
     * a cancelled Timer cannot be rescheduled.
     */
    private synchronized void closeDelayTimer() {
        if (mDelaTimer != null) {
            mDelaTimer.cancel();
            mDelaTimer = null;
        }
    }
    
    /**
     * Runs all steps sequentially in doInBackground. Progress goes out as row indexes through
     * onProgressUpdate and a Handler, and onPostExecute switches the dialog to its finished state.
     */
    final class ExecuteSceneTask extends AsyncTask<Void, Integer, Void> {
        
        /**
         * Created with the no-argument constructor, so it is bound to the Looper of the thread
         * that constructs the task. It refreshes the adapter, which reads the mutated
         * SceneContentData objects, and scrolls to the row index carried in msg.what.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (!isFromService) {
                    mSceneContentAdapter.notifyDataSetChanged();
                    mListView.setSelection(msg.what);
                }
            }
        };
        
        private List<SceneContentData> sceneList;
        
        public ExecuteSceneTask(List<SceneContentData> sceneList) {
            this.sceneList = sceneList;
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!isFromService) {
                Message message = new Message();
                message.what = values[0];
                handler.sendMessage(message);
            }
        }
        
        // Execution states: 1 = executing, 2 = failed, 3 = succeeded
        @Override
        protected Void doInBackground(Void... params) {
            // The catch covers the whole loop, so a database error on any step abandons the
            // remaining steps without marking them. onPostExecute still runs and reports the scene
            // as finished.
            try {
                CodeDataDao codeDataDao = new CodeDataDao(mDatabaseHelper);
                ManageDeviceDao manageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
                for (int i = 0; i < sceneList.size(); i++) {
                    SceneContentData sceneContentData = sceneList.get(i);
                    
                    // Checked before each step so a cancel stops the run before the next row is
                    // marked as executing.
                    if (mExist) {
                        return null;
                    } else {
                        sceneContentData.setExecution(1);
                        onProgressUpdate(i);
                    }
                    // Read before the countdown starts decrementing the same field. This is the
                    // real wait; 0 means no pause.
                    int delay = sceneContentData.getDelay();
                    startDelayTimer(this, i, sceneContentData);
                    try {
                        long tim = delay;
                        Thread.sleep(tim);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    closeDelayTimer();
                    
                    // Second cancel check: a cancel pressed during the delay prevents this step's
                    // command from being sent.
                    if (mExist) {
                        return null;
                    }
                    
                    ManageDevice manageDevice = manageDeviceDao.queryForId(sceneContentData
                            .getDeviceId());
                    // The step's device is no longer in the table, so the step fails without
                    // sending anything.
                    if (manageDevice == null) {
                        sceneContentData.setExecution(2);
                        onProgressUpdate(i);
                    } else
                    {
                        // These device types share one switch-control encoder fed directly with
                        // the action value. If the network unit is null, nothing is sent and the
                        // step keeps status 1.
                        if (manageDevice.getDeviceType() == 10001
                                || manageDevice.getDeviceType() == 10009
                                || manageDevice.getDeviceType() == 10010
                                || manageDevice.getDeviceType() == 10016
                                || manageDevice.getDeviceType() == 10024
                                || manageDevice.getDeviceType() == 10038) {
                            
                            byte[] controlBytes = mBroadLinkNetworkData.BLSP2SwitchControlBytes((int)sceneContentData.getAction());
                            if (RmtApplaction.mBlNetworkUnit != null) {

                                SendDataResultInfo sendDataResultInfo = RmtApplaction.mBlNetworkUnit.sendData(
                                	manageDevice.getDeviceMac(), controlBytes, 1, 3, 2);

                                if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                	sceneContentData.setExecution(3);
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            }
                            
                        } else if (manageDevice.getDeviceType() == 10035) {
                            byte[] sendData = null;
                            // Maps the action to the encoder's first argument: 0 becomes 3, 3
                            // becomes 0, and 1 and 2 pass through unchanged. Any other action
                            // leaves sendData null, and that null is still passed to sendData.
                            switch ((int) sceneContentData.getAction()) {
                                case 0:
                                    sendData = mBroadLinkNetworkData.BLSP2SwitchControlBytes(3, 0);
                                    break;
                                case 1:
                                    sendData = mBroadLinkNetworkData.BLSP2SwitchControlBytes(1, 0);
                                    break;
                                case 2:
                                    sendData = mBroadLinkNetworkData.BLSP2SwitchControlBytes(2, 0);
                                    break;
                                case 3:
                                    sendData = mBroadLinkNetworkData.BLSP2SwitchControlBytes(0, 0);
                                    break;
                                    
                                default:
                                    break;
                            }
                            if (RmtApplaction.mBlNetworkUnit != null) {
                                SendDataResultInfo sendDataResultInfo = RmtApplaction.mBlNetworkUnit.sendData(
                                		manageDevice.getDeviceMac(), sendData, 1, 3, 2);

                                if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                    sceneContentData.setExecution(3);
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            }
                        } else if (manageDevice.getDeviceType() == 10002
                                || manageDevice.getDeviceType() == 10039) {
                            // The action holds a button id. Every stored code for that button is
                            // sent in order, each after its own delay. Each send overwrites the
                            // status, so the last code's result decides the step. An empty list
                            // leaves status 1.
                            List<CodeData> codeList = codeDataDao.queryCodeByButtonId(sceneContentData
                                    .getAction());
                            for (int j = 0; j < codeList.size(); j++) {
                                try {
                                    long tim = codeList.get(j).getDelay();
                                    Thread.sleep(tim);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                byte[] sendcode = codeList.get(j).getIrCode();
                                if (sendcode == null) {
                                    // A code with no bytes ends the button's sequence, and the
                                    // codes after it are not sent.
                                    break;
                                }
                                BLRM2Irda blrm2Irda = new BLRM2Irda();
                                blrm2Irda.irda = sendcode;
                                if (RmtApplaction.mBlNetworkUnit != null) {
                                    SendDataResultInfo sendDataResultInfo = RmtApplaction.mBlNetworkUnit.sendData(
                                            manageDevice.getDeviceMac(),
                                            mBroadLinkNetworkData.BLRM2IrdaSendBytes(blrm2Irda),
                                            1,
                                            3, 2);

                                    if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                        sceneContentData.setExecution(3);
                                    } else {
                                        sceneContentData.setExecution(2);
                                    }
                                }
                            }
                        } else if (manageDevice.getDeviceType() == 0) {
                            // This device type needs oldModuleAuth with the stored password before
                            // any command. A failed or impossible authentication fails the step
                            // without sending.
                            SendDataResultInfo sendDataResultInfo = RmtApplaction.mBlNetworkUnit == null ? null
                                    : RmtApplaction.mBlNetworkUnit.oldModuleAuth(
                                    manageDevice.getDeviceMac(), manageDevice.getDevicePassword(), 0x01,
                                    3, 2);
                            if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                // Reached only after a successful auth, which also means
                                // mBlNetworkUnit was non-null in the check above.
                                byte[] sendData = mBroadLinkNetworkData.BLSP1SwitchControlBytes((int)sceneContentData
                                        .getAction());
                                sendDataResultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(
                                        manageDevice.getDeviceMac(), sendData, (short) 0x66, 0x01,
                                        3, 2);

                                if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                    sceneContentData.setExecution(3);
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            } else {
                                sceneContentData.setExecution(2);
                            }
                        } else if (manageDevice.getDeviceType() == 10000) {

                            SendDataResultInfo sendDataResultInfo = RmtApplaction.mBlNetworkUnit == null ? null
                                    : RmtApplaction.mBlNetworkUnit.oldModuleAuth(
                                    manageDevice.getDeviceMac(), manageDevice.getDevicePassword(), 0x01,
                                    3, 2);
                            if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {

                                // Same per-code delay and last-send-wins rule as the IR branch
                                // above, but each code goes through oldSendData after one
                                // authentication for the whole sequence.
                                List<CodeData> codeList = codeDataDao.queryCodeByButtonId(sceneContentData
                                        .getAction());
                                for (int j = 0; j < codeList.size(); j++) {
                                    try {
                                        long tim = codeList.get(j).getDelay();
                                        Thread.sleep(tim);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    byte[] sendcode = codeList.get(j).getIrCode();
                                    if (sendcode == null) {
                                        break;
                                    }
                                    if (RmtApplaction.mBlNetworkUnit != null) {
                                        sendDataResultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(
                                                manageDevice.getDeviceMac(), sendcode, (short) 0x65,
                                                0x01, 3, 2);

                                        if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                            sceneContentData.setExecution(3);
                                        } else {
                                            sceneContentData.setExecution(2);
                                        }
                                    }
                                }
                            } else {
                                sceneContentData.setExecution(2);
                            }
                        } else if (manageDevice.getDeviceType() == 10015) {

                            byte[] sData = null;
                            // A non-negative action selects a play source by that value. A
                            // negative action sends the pause key instead.
                            if (sceneContentData.getAction() >= 0)
                            {
                                M1PlaySourceParam m1Param=new M1PlaySourceParam();
                                m1Param.setValue((int)sceneContentData.getAction());
                                
                                sData = JSONScoketAccessor.getSendByte(m1Param);
                            } else {
                                    
                                M1KeyParam m1Param=new M1KeyParam();
                                m1Param.setValue(M1Constat.KEY.PAUSE);
                                    
                                sData = JSONScoketAccessor.getSendByte(m1Param);
                            }

                            if (RmtApplaction.mBlNetworkUnit != null) {
                                SendDataResultInfo sendDataResultInfo = RmtApplaction.mBlNetworkUnit.sendData(
                                        manageDevice.getDeviceMac(), sData, 1,
                                        3, 2);
                                
                                if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                                    sceneContentData.setExecution(3);
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            }
                            
                        }else if (manageDevice.getDeviceType() == 45
                                || manageDevice.getDeviceType() == 20045)
                        {
                            byte[] senCode;
                            
                            // The two highest action values are reserved for non-brightness
                            // commands, and lower values index SmartLightConstant.BRIGHTS.
                            // Example: with 5 brightness entries, action 5 sends dooyaControl(2,
                            // 0), action 4 sends dooyaControl(1, 0) and action 2 sends level
                            // BRIGHTS[2]. The entry at index length-1 is therefore never sent as a
                            // level.
                            if (sceneContentData.getAction() == SmartLightConstant.BRIGHTS.length)
                            {
                                senCode = mBroadLinkNetworkData.dooyaControl(2, 0);
                                
                            }else if (sceneContentData.getAction() == SmartLightConstant.BRIGHTS.length - 1)
                            {
                                senCode = mBroadLinkNetworkData.dooyaControl(1, 0);
                                
                            }else
                            {
                                senCode = mBroadLinkNetworkData.dooyaControl(0, SmartLightConstant.BRIGHTS[(int)sceneContentData.getAction()]);
                            }

                            if (RmtApplaction.mBlNetworkUnit != null) {
                                // The unit is built once on the first step that needs it and
                                // reused for later steps and runs.
                                if (mDataPassthroughtUnit == null)
                                {
                                    mDataPassthroughtUnit=new DataPassthroughtUnit(RmtApplaction.mBlNetworkUnit);
                                }
                                SendDataResultInfo resultInfo=mDataPassthroughtUnit.execut(manageDevice, manageDevice.getDeviceType(),senCode);
                                
                                if (resultInfo != null && resultInfo.resultCode == 0) {
                                    sceneContentData.setExecution(3);
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            }
                        }else if (manageDevice.getDeviceType() == 10011
                                || manageDevice.getDeviceType() == 10012)
                        {
                            BLHoneyWellDataParse blHoneyWellDataParse = new BLHoneyWellDataParse();
                            
                            byte[] sendByte = null;
                            
                            // Actions 0 to 5 map to (action / 2, action % 2). Example: action 3
                            // becomes (1, 1). Any action above 4, not only 5, is treated as (2,
                            // 1).
                            if (sceneContentData.getAction() == 0)
                            {
                                sendByte = blHoneyWellDataParse.honyWellSwitchControl(0, 0);
                            }else if (sceneContentData.getAction() == 1)
                            {
                                sendByte = blHoneyWellDataParse.honyWellSwitchControl(0, 1);
                            }else if (sceneContentData.getAction() == 2)
                            {
                                sendByte = blHoneyWellDataParse.honyWellSwitchControl(1, 0);
                            }else if (sceneContentData.getAction() == 3)
                            {
                                sendByte = blHoneyWellDataParse.honyWellSwitchControl(1, 1);
                            }else if (sceneContentData.getAction() == 4)
                            {
                                sendByte = blHoneyWellDataParse.honyWellSwitchControl(2, 0);
                            }else
                            {
                                sendByte = blHoneyWellDataParse.honyWellSwitchControl(2, 1);
                            }
                            
                            SendDataResultInfo resultData = RmtApplaction.mBlNetworkUnit == null ? null
                                    : RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), sendByte,
                                    1, 3, 2);
                            if (resultData != null && resultData.resultCode == 0) {
                                sceneContentData.setExecution(3);
                            } else {
                                sceneContentData.setExecution(2);
                            }
                        }else if (manageDevice.getDeviceType() == 20073)
                        {
                            if (RmtApplaction.mBlNetworkUnit != null) {
                                // The device's current light state is read first. Some actions
                                // only send a command when the state differs, and a failed query
                                // fails the step.
                                byte[] search = BLLightmatesDataParser.sendCmd(64);
                                
                                DataPassthroughNetUnit mDataPassthroughNetUnit = new DataPassthroughNetUnit(
                                        RmtApplaction.mBlNetworkUnit);
                                SendDataResultInfo resultData = mDataPassthroughNetUnit.execut(manageDevice,
                                        manageDevice.getDeviceType(), search);
                                if (resultData != null && resultData.resultCode == 0) {
                                    LightStateInfo mInfo = BLLightmatesDataParser.queryState(resultData.data);
                                    if (mInfo != null) {
                                        byte[] sendByte = null;
                                        boolean isNoDo = false;
                                        // The packed action is unpacked into an action type here.
                                        // For the valued types, the accessors below extract the
                                        // value from the same packed action.
                                        long state = LightmatesSceneContentWrapUnit.getActionType(sceneContentData
                                                .getAction());
                                        
                                        switch ((int) state) {
                                            case 0:
                                                // Cases 0 to 3 send a command only when mainState or
                                                // tinyState is not already the wanted value. If it
                                                // already matches, the step is marked succeeded with
                                                // no send, and isNoDo skips the send below. Cases 0
                                                // and 1 share command 32, and cases 2 and 3 share
                                                // command 34.
                                                if (mInfo.mainState != 1) {
                                                    sendByte = BLLightmatesDataParser
                                                            .sendCmd(32);
                                                } else {
                                                    sceneContentData
                                                            .setExecution(3);
                                                    onProgressUpdate(i);
                                                    isNoDo = true;
                                                }
                                                
                                                break;
                                            case 1:
                                                if (mInfo.mainState != 0
                                                        || mInfo.tinyState != 0) {
                                                    sendByte = BLLightmatesDataParser
                                                            .sendCmd(32);
                                                } else {
                                                    sceneContentData
                                                            .setExecution(3);
                                                    onProgressUpdate(i);
                                                    isNoDo = true;
                                                }
                                                
                                                break;
                                            case 2:
                                                if (mInfo.tinyState != 1) {
                                                    sendByte = BLLightmatesDataParser
                                                            .sendCmd(34);
                                                } else {
                                                    sceneContentData
                                                            .setExecution(3);
                                                    onProgressUpdate(i);
                                                    isNoDo = true;
                                                }
                                                
                                                break;
                                            case 3:
                                                if (mInfo.tinyState != 0) {
                                                    sendByte = BLLightmatesDataParser
                                                            .sendCmd(34);
                                                } else {
                                                    sceneContentData
                                                            .setExecution(3);
                                                    onProgressUpdate(i);
                                                    isNoDo = true;
                                                }
                                                
                                                break;
                                            case 4:
                                                // A main state of 0 gets command 32 first so that
                                                // the level set afterwards applies. The result of
                                                // that first send is ignored, and only the level
                                                // command's result decides the step.
                                                if (mInfo.mainState == 0) {
                                                    // 打开
                                                    byte[] openSendByte = BLLightmatesDataParser
                                                            .sendCmd(32);
                                                    mDataPassthroughNetUnit.execut(manageDevice,
                                                            manageDevice.getDeviceType(), openSendByte);
                                                }
                                                
                                                int lightLight = LightmatesSceneContentWrapUnit
                                                        .getLight(sceneContentData.getAction());
                                                sendByte = BLLightmatesDataParser.setMainLight(lightLight);
                                                break;
                                            case 5:
                                                if (mInfo.mainState == 0) {
                                                    // 打开
                                                    byte[] openSendByte = BLLightmatesDataParser
                                                            .sendCmd(32);
                                                    mDataPassthroughNetUnit.execut(manageDevice,
                                                            manageDevice.getDeviceType(), openSendByte);
                                                }
                                                
                                                // Case 5 extracts its value with getTem but sends it
                                                // through the same setMainLight encoder as case 4.
                                                int lightTEM = LightmatesSceneContentWrapUnit
                                                        .getTem(sceneContentData.getAction());
                                                sendByte = BLLightmatesDataParser.setMainLight(lightTEM);
                                                break;
                                            case 6:
                                                // Cases 6 to 9 send fixed commands regardless of the
                                                // queried state. Cases 10 to 13 encode a mode value
                                                // taken from the action.
                                                sendByte = BLLightmatesDataParser
                                                        .sendCmd(36);
                                                break;
                                            case 7:
                                                sendByte = BLLightmatesDataParser
                                                        .sendCmd(37);
                                                break;
                                            case 8:
                                                sendByte = BLLightmatesDataParser
                                                        .sendCmd(35);
                                                break;
                                            case 9:
                                                sendByte = BLLightmatesDataParser
                                                        .sendCmd(40);
                                                break;
                                            case 11:
                                                sendByte = BLLightmatesDataParser
                                                        .setSecurityMode(LightmatesSceneContentWrapUnit
                                                                .getSecurity(sceneContentData.getAction()));
                                                break;
                                            case 10:
                                                sendByte = BLLightmatesDataParser
                                                        .setHelpsleepMode(LightmatesSceneContentWrapUnit
                                                                .getHelpSleep(sceneContentData.getAction()));
                                                break;
                                            case 12:
                                                sendByte = BLLightmatesDataParser
                                                        .setDelayMode(LightmatesSceneContentWrapUnit
                                                                .getDelay(sceneContentData.getAction()));
                                                break;
                                            case 13:
                                                sendByte = BLLightmatesDataParser
                                                        .setPulseMode(LightmatesSceneContentWrapUnit
                                                                .getPulse(sceneContentData.getAction()));
                                                break;
                                                
                                            default:
                                                break;
                                        }
                                        // The step was already recorded as succeeded, so the loop
                                        // moves to the next step. continue also skips the progress
                                        // call at the end of the outer loop, which is why each
                                        // early exit reports progress itself.
                                        if (isNoDo) {
                                            continue;
                                            
                                        }
                                        
                                        // An action type outside the handled cases leaves sendByte
                                        // null, and that null is still passed to execut.
                                        resultData = mDataPassthroughNetUnit.execut(manageDevice,
                                                manageDevice.getDeviceType(), sendByte);
                                        
                                        if (resultData != null && resultData.resultCode == 0) {
                                            sceneContentData.setExecution(3);
                                            onProgressUpdate(i);
                                            // The progress call is made here because continue
                                            // jumps past the shared onProgressUpdate at the end of
                                            // the loop. The failure paths do not continue, so they
                                            // reach it normally.
                                            continue;
                                            
                                        } else {
                                            sceneContentData.setExecution(2);
                                        }
                                    } else {
                                        sceneContentData.setExecution(2);
                                    }
                                    
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                                
                            } else {
                                sceneContentData.setExecution(2);
                            }
                            
                        }else if (manageDevice.getDeviceType() == 10022
                                || manageDevice.getDeviceType() == 10023
                                || manageDevice.getDeviceType() == 10020
                                || manageDevice.getDeviceType() == 10021) 
                        {

                            if (RmtApplaction.mBlNetworkUnit != null) {
                                byte[] sendByte = null;
                                
                                // HonyarSlSceneContentWrapUnit unpacks the action into a complete
                                // control config, which is encoded and sent in a single packet.
                                HonyarSlconfig mHonyarSlconfig = HonyarSlSceneContentWrapUnit
                                        .get(sceneContentData.getAction());
                                BLHonyarDataParse mBlHonyarDataParse = new BLHonyarDataParse();
                                sendByte = mBlHonyarDataParse.honyarSlControl(mHonyarSlconfig);
                                
                                SendDataResultInfo resultData = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), sendByte,
                                        1, 3, 2);
                                if (resultData != null && resultData.resultCode == 0) {
                                    sceneContentData.setExecution(3);
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            }
                            
                        }else if (manageDevice.getDeviceType() == 10019)
                        {
                            
                            BLHonyarDataParse honyarDataParse=new BLHonyarDataParse();
                            
                            byte[] sendByte = null;
                            
                            // Even actions send 0 as the second argument and odd actions send 1.
                            // Actions 0 and 1 use group 3, actions 2 to 7 use group action / 2 -
                            // 1, and 8 and above use group 4. Example: action 5 becomes (1, 1).
                            if (sceneContentData.getAction() == 0)
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(3, 0);
                            }else if (sceneContentData.getAction() == 1) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(3, 1);
                            }else if (sceneContentData.getAction() == 2) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(0, 0);
                            }else if (sceneContentData.getAction() == 3) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(0, 1);
                            }else if (sceneContentData.getAction() == 4) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(1, 0);
                            }else if (sceneContentData.getAction() == 5) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(1, 1);
                            }else if (sceneContentData.getAction() == 6) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(2, 0);
                            }else if (sceneContentData.getAction() == 7) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(2, 1);
                            }else if (sceneContentData.getAction() == 8) 
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(4, 0);
                            }else
                            {
                                sendByte=honyarDataParse.honyarMs3SwitchControl(4, 1);
                            }
                            

                            SendDataResultInfo resultData = RmtApplaction.mBlNetworkUnit == null ? null
                                    : RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), sendByte,
                                    1, 3, 2);
                            if (resultData != null && resultData.resultCode == 0) {
                                sceneContentData.setExecution(3);
                            } else {
                                sceneContentData.setExecution(2);
                            }

                        }else 
                        {
                            // Any other device type is driven by a per-type control-code file read
                            // from Settings.DNA_PATA/<deviceType>/dnaControlInfo, which maps
                            // action keys to code strings.
                            HashMap<String, String> hashMap = FileUtils.readControlCodeFile(Settings.DNA_PATA
                                    + File.separator + manageDevice.getDeviceType() + File.separator
                                    + "dnaControlInfo");
                            DeviceRelateDao deviceRelateDao = new DeviceRelateDao(mDatabaseHelper);
                            DeviceRelateData deviceRelateData = deviceRelateDao.queryForId(manageDevice.getId());
                            // No related row, or a null data2, leaves the step at status 1 because
                            // neither the failure nor the success branch runs.
                            if (deviceRelateData != null && deviceRelateData.getData2() != null) {
                                
                                String shortCode = null;
                                // data2 "0" and "1" select which HonyarSlSceneContentWrapUnit
                                // mapper turns the action into a file key. Any other value leaves
                                // shortCode null and fails the step.
                                if (deviceRelateData.getData2().equals("0")) {
                                    
                                    shortCode = hashMap.get(HonyarSlSceneContentWrapUnit.getSuperAirAction(sceneContentData
                                            .getAction()));
                                } else if (deviceRelateData.getData2().equals("1")) {
                                    
                                    shortCode = hashMap.get(HonyarSlSceneContentWrapUnit.getSuperEairAction(sceneContentData
                                            .getAction()));
                                }
                                if (shortCode != null && RmtApplaction.mBlNetworkUnit != null) {
                                    if (mDataPassthroughtUnit == null)
                                    {
                                        mDataPassthroughtUnit=new DataPassthroughtUnit(RmtApplaction.mBlNetworkUnit);
                                    }
                                    // The code string from the file is converted to bytes with
                                    // CommonUnit.parseStringToByte and sent through the shared
                                    // passthrough unit.
                                    SendDataResultInfo resultInfo=mDataPassthroughtUnit.execut(manageDevice, manageDevice.getDeviceType(),CommonUnit.parseStringToByte(shortCode));
                                    
                                    if (resultInfo != null && resultInfo.resultCode == 0) {
                                        sceneContentData.setExecution(3);
                                    } else {
                                        sceneContentData.setExecution(2);
                                    }
                                    
                                } else {
                                    sceneContentData.setExecution(2);
                                }
                            }
                            
                        }
                        
                        // Reports every step that falls through here, whether it succeeded, failed
                        // or was left at status 1, so the list shows its final state.
                        onProgressUpdate(i);
                    }
                }
            } catch (SQLException e) {
                // The exception is only logged, and the task still returns normally.
                e.printStackTrace();
            }
            return null;
            
        }
            
            @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isFromService) {
                mCancelButton.setText(R.string.yes);
                mCancelButton.setTextColor(context.getResources()
                        .getColor(R.color.timer_enable_color));
                mSceneExecutSate.setText(R.string.scene_execute_finish);
                // A fresh one-shot Timer closes the dialog one second after the finish text
                // appears, giving time to read the final states. The dismiss then fires the
                // listener that releases the wake lock.
                Timer delayTimer = new Timer();
                delayTimer.schedule(new TimerTask() {
                    
                    @Override
                    public void run() {
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                }, 1000);
            }
        }
        
    }
    
}
