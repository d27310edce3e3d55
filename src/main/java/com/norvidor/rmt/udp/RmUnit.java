/*
 * Drives a remote-control device over the network in two ways: it puts the device into learn mode
 * and polls until a captured code comes back, and it sends one stored code or a list of codes. The
 * public entry points choose between two families of AsyncTask subclasses by the device's type
 * value, and a type with no matching branch does nothing. Each task shows its UI in onPreExecute
 * and onPostExecute, makes blocking network calls in doInBackground, and reports to the caller's
 * AsyncTaskCallBack. The outer mInStudyCodeTask flag is shared by both study tasks and keeps a
 * second learn session from starting while one is open. Learned codes of type 315 or 433 pass
 * through a test-and-confirm dialog, and at most one corrected retry, before reaching the
 * callback.
 */
package com.norvidor.rmt.udp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM2Irda;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.SettingUnit;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.view.BLAlert;
import com.norvidor.rmt.view.BLStudyAlert;
import com.norvidor.rmt.view.OnSingleClickListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RmUnit {
    /**
     * Expected msgType of the reply to the first family's enter-study request and of a successful
     * study-result query. A reply with any other msgType is not treated as success.
     */
    public static final int RM1_INTO_MSGTYPE = 0x03EA;
    public static final int RM1_QUERY_MSGTYPE = 0x03EB;
    /**
     * Caps how many corrected versions intoFix offers. show315_433_fix resets mFixCount to 0 and
     * intoFix raises it to 1, so after a rejection the check 1 < 1 fails and no second fix is
     * tried.
     */
    private final int MAX_FIX_COUNT = 1;
    private int mFixCount = 0;

    /**
     * Set in either study task's onPreExecute and cleared by cancel, either dialog button or
     * onPostExecute. While it is true, intoRmStudy ignores calls.
     */
    private boolean mInStudyCodeTask = false;
    private ManageDevice mRmDevice;
    private Context mContext;
    private BLNetworkDataParse mBroadLinkNetworkData;
    private SettingUnit mSettingUnit;
    /**
     * Read in the study tasks' onPreExecute, so it must be set before intoRmStudy to appear in
     * that session's dialog.
     */
    private String mStudyDialogMessage;
    /**
     * When non-null, the study dialog shows a second button. Pressing it ends the session and then
     * forwards the click to this listener.
     */
    private View.OnClickListener mRightOnClickListener;

    public RmUnit(ManageDevice device, Context context) {
        mRmDevice = device;
        mContext = context;
        // The parser is a shared singleton. Every packet built or parsed here goes through it.
        mBroadLinkNetworkData = BLNetworkDataParse.getInstance();
        mSettingUnit = new SettingUnit(context);
    }

    public void setStudyMessage(String msg){
        mStudyDialogMessage = msg;
    }

    public void showRightButton(View.OnClickListener onClickListener){
        mRightOnClickListener = onClickListener;
    }

    /**
     * AsyncTask.execute runs onPreExecute at once on the calling thread, so the flag is already
     * true when execute returns, and an immediate second call is dropped. Unknown device types
     * start nothing and never call back.
     */
    public void intoRmStudy(AsyncTaskCallBack task) {
        if (mInStudyCodeTask == false) {
            if (mRmDevice.getDeviceType() == 10000) {
                new Rm1StudyTask(task).execute();
            } else if ((mRmDevice.getDeviceType() == 10002) || (mRmDevice.getDeviceType() == 10039)) {
                new Rm2StudyCodeTask(task).execute();
            }
        }
    }

    /**
     * For the list form, each entry waits its own delay before it is sent. See the list tasks.
     */
    public void sendRmCode(List<CodeData> codeList, AsyncTaskCallBack task) {
        if (mRmDevice.getDeviceType() == 10000) {
            new Rm1SendCodeListTask(codeList, task).execute();
        } else if ((mRmDevice.getDeviceType() == 10002) || (mRmDevice.getDeviceType() == 10039)) {
            new Rm2SendCodeListTask(codeList, task).execute();
        }
    }

    /**
     * The first family sends the bytes as given. The second wraps them in a send packet built by
     * BLRM2IrdaSendBytes.
     */
    public void sendRmCode(byte[] code, AsyncTaskCallBack task) {
        if ((mRmDevice.getDeviceType() == 10000)) {
            new Rm1SendCodeTask(task).execute(code);
        } else if ((mRmDevice.getDeviceType() == 10002) || (mRmDevice.getDeviceType() == 10039)) {
            new Rm2SendCodeTask(task).execute(code);
        }
    }

    // 315/433 MHz codes are sent once for the user to confirm before being accepted
    private void show315_433_fix(final SendDataResultInfo resultData, final AsyncTaskCallBack taskCallBack, final byte[] data) {
        // The dialog only holds a test button. The caller's callback fires only after the user
        // tests the code and answers the follow-up question, so closing the dialog without testing
        // means no result is ever delivered.
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.bl_rm_study_content_layout, null);
        final Dialog dialog = BLAlert.showAlert(mContext, R.string.button_test,
                contentView, null, null, null);
        final Button testButton = (Button) contentView.findViewById(R.id.btn_test);
        testButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // This send also vibrates and toasts on failure through Rm2SendCodeTask's own
                // onPostExecute. The follow-up question is asked whatever the send result was.
                Rm2SendCodeTask task = new Rm2SendCodeTask(new AsyncTaskCallBack() {
                    @Override
                    public void onPreExecute() {
                        testButton.setText(R.string.controling);
                    }

                    @Override
                    public void onPostExecute(SendDataResultInfo result) {
                        dialog.dismiss();
                        BLAlert.showAlert(mContext, R.string.test_result_hint, R.string.test_button_result, R.string.dialog_yes, R.string.dialog_no, new BLAlert.OnAlertSelectId() {

                            @Override
                            public void onClick(int whichButton) {
                                // Button 0 is the "yes" answer. The learned bytes are stored in
                                // resultData.data so the caller receives the irda payload.
                                if (whichButton == 0) {
                                    resultData.data = data;
                                    taskCallBack.onPostExecute(resultData);
                                } else {
                                    // Resetting here gives every rejection from the test dialog a
                                    // fresh fix budget before intoFix increments it.
                                    mFixCount = 0;
                                    intoFix(resultData, taskCallBack, data);
                                }
                            }
                        });
                    }
                });
                task.execute(data);
            }
        });
    }

    /**
     * Asks the parser for a corrected version of the code, sends it while a progress dialog is
     * shown, then asks whether it worked. "Yes" delivers the corrected bytes. "No" retries only
     * while mFixCount is below MAX_FIX_COUNT, and otherwise the flow ends without calling
     * taskCallBack.
     */
    private void intoFix(final SendDataResultInfo resultData, final AsyncTaskCallBack taskCallBack, byte[] data) {
        mFixCount++;
        final byte[] fixData = mBroadLinkNetworkData.BLDataFix(data);
        Rm2SendCodeTask task = new Rm2SendCodeTask(new AsyncTaskCallBack() {
            // Held in the anonymous callback so onPostExecute can dismiss the same dialog that
            // onPreExecute showed.
            Dialog dialog;
            @Override
            public void onPreExecute() {
                dialog = BLAlert.showAlert(mContext, R.string.send_commod,
                        LayoutInflater.from(mContext).inflate(
                                R.layout.bl_rm_send_test_layout, null), null,
                        false, true, null, null);
            }

            @Override
            public void onPostExecute(SendDataResultInfo result) {
                dialog.dismiss();
                BLAlert.showAlert(mContext, R.string.fix_result_hint, R.string.fix_button_result, R.string.dialog_yes, R.string.dialog_no, new BLAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        if (whichButton == 0) {
                            resultData.data = fixData;
                            taskCallBack.onPostExecute(resultData);
                        } else {
                            if (mFixCount < MAX_FIX_COUNT) {
                                // The retry corrects fixData, not the original, so successive
                                // corrections build on each other.
                                intoFix(resultData, taskCallBack, fixData);
                            }
                        }
                    }
                });
            }
        });
        task.execute(fixData);
    }

    /**
     * Learn-mode task for device type 10000. The per-task mStudy flag is what the polling loop in
     * doInBackground checks. The timeout, either dialog button and a cancel all clear it.
     */
    class Rm1StudyTask extends AsyncTask<Void, Void, SendDataResultInfo> {
        private AsyncTaskCallBack taskCallBack;
        private Dialog progressDialog;
        private boolean mStudy = false;
        private Timer mStudyTimer;


        public Rm1StudyTask(AsyncTaskCallBack taskCallBack) {
            this.taskCallBack = taskCallBack;
        }

        /**
         * One-shot timeout of 50000 ms (50 s) that dismisses the dialog and clears mStudy so the
         * polling loop stops. It runs on the Timer's own thread. The null check keeps a second
         * call from scheduling another timeout.
         */
        private void startStudyTimer(final Dialog progressDialog) {
            if (mStudyTimer == null) {
                mStudyTimer = new Timer();
                mStudyTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        mStudy = false;
                    }
                }, 50000);
            }
        }

        /**
         * Nulling the field after cancel lets a later startStudyTimer create a fresh Timer.
         */
        private void closeStudyTimer() {
            if (mStudyTimer != null) {
                mStudyTimer.cancel();
                mStudyTimer = null;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Both flags are set before the dialog appears. Each of the three ways out (left
            // button, right button, cancel) clears both flags and the timer, so a new study can
            // start afterwards.
            mInStudyCodeTask = true;
            mStudy = true;
            progressDialog = BLStudyAlert.showAlert(mContext, mStudyDialogMessage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInStudyCodeTask = false;
                    progressDialog.dismiss();
                    mStudy = false;
                    closeStudyTimer();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInStudyCodeTask = false;
                    progressDialog.dismiss();
                    mStudy = false;
                    closeStudyTimer();
                    // The session is torn down first, so the forwarded handler sees no study in
                    // progress.
                    mRightOnClickListener.onClick(v);
                }
            }, mRightOnClickListener != null);

            // A cancel such as the back key does not go through either button listener, so it
            // needs its own reset of the flags and timer.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mInStudyCodeTask = false;
                    mStudy = false;
                    closeStudyTimer();
                }
            });
            progressDialog.show();
            // The 50 s window starts only once the dialog is on screen.
            startStudyTimer(progressDialog);
            taskCallBack.onPreExecute();
        }

        protected SendDataResultInfo doInBackground(Void... params) {
            // mStudy can be cleared before this runs, for example by a quick cancel. The task then
            // skips all network traffic and returns null.
            if (mStudy) {
                byte[] intoStudyData = mBroadLinkNetworkData.BLRM1EnterStudyModeBytes();
                // If entering learn mode fails or the reply has the wrong msgType, that reply
                // (possibly null) is returned so onPostExecute can report it.
                SendDataResultInfo intoStudyInfo = RmtApplaction.mBlNetworkUnit.oldSendData(mRmDevice.getDeviceMac(), intoStudyData, (short) 102, 2, 3, 2);
                if (intoStudyInfo != null && intoStudyInfo.resultCode == 0 && intoStudyInfo.msgType == RM1_INTO_MSGTYPE) {
                    byte[] checkStudyCodeData = mBroadLinkNetworkData.BLRM1CheckStudyResultBytes();
                    // The only bound on this loop is mStudy. With the 50 s timeout and 500 ms
                    // sleeps it makes at most about 100 queries, and fewer because each send also
                    // takes time.
                    while (mStudy) {
                        intoStudyInfo = RmtApplaction.mBlNetworkUnit.oldSendData(mRmDevice.getDeviceMac(), checkStudyCodeData, (short) 103, 2, 3, 2);
                        if (intoStudyInfo != null && intoStudyInfo.resultCode == 0 && intoStudyInfo.msgType == RM1_QUERY_MSGTYPE) {
                            // The first accepted query reply ends the loop and carries the learned
                            // data to onPostExecute.
                            return intoStudyInfo;
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    return intoStudyInfo;
                }
            }
            // Reached when mStudy was cleared before the first send or while polling.
            return null;
        }

        protected void onPostExecute(SendDataResultInfo resultData) {
            super.onPostExecute(resultData);
            // Cleared whether or not mStudy is still set, so a new study can start after a cancel
            // or timeout. The timer is closed either way, so its thread ends after a timeout too.
            mInStudyCodeTask = false;
            closeStudyTimer();
            // A false mStudy means the user or the timeout already ended the session and closed
            // the dialog, so the result is dropped without a toast or callback.
            if (mStudy) {
                progressDialog.dismiss();
                if (resultData != null) {
                    if (resultData.getResultCode() == 0 && resultData.msgType == RM1_QUERY_MSGTYPE) {
                        taskCallBack.onPostExecute(resultData);
                    } else {
                        CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
                    }
                } else {
                    // A null result here means the enter-study send got no reply.
                    CommonUnit.toastShow(mContext, R.string.err_network);
                }
            }
        }
    }

    /**
     * Sends one code to a type-10000 device with oldSendData and reduces the outcome to an int: 0
     * for success, the device's resultCode on failure, or ERR_NET_CODE when no reply came back.
     */
    class Rm1SendCodeTask extends AsyncTask<byte[], Void, Integer> {
        private AsyncTaskCallBack taskCallBack;
        private SendDataResultInfo resultInfo;
        /**
         * Sentinel for a null reply, checked in onPostExecute to choose the network-error toast.
         */
        private int ERR_NET_CODE = -1;
        private Vibrator mVibrator;

        public Rm1SendCodeTask(AsyncTaskCallBack taskCallBack) {
            this.taskCallBack = taskCallBack;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Vibrates for 50 ms when the send-vibrate setting is on. onPostExecute cancels it if
            // it is still running.
            if (mSettingUnit.sendCodeVibrate()) {
                mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(50);
            }
            taskCallBack.onPreExecute();
        }

        @Override
        protected Integer doInBackground(byte[]... params) {
            // When RmtApplaction.INFO is set, the code is logged as two-digit lowercase hex, for
            // example bytes {0x26, 0x0A} log as "260a".
            if (RmtApplaction.INFO) {
                StringBuffer stringBuffer = new StringBuffer();
                for (byte item : params[0]) {
                    stringBuffer.append(String.format("%02x", item));
                }
                Log.i("send_code", "" + stringBuffer);
            }
            resultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(mRmDevice.getDeviceMac(), params[0], (short) 0x65, 2, 3, 2);
            if (resultInfo == null) {
                return ERR_NET_CODE;
            } else if (resultInfo.resultCode != 0) {
                return resultInfo.resultCode;
            } else {
                return 0;
            }
        }

        /**
         * The callback always gets resultInfo, even after a failure, and it may be null. The toast
         * follows: the network message for -1, a parsed message for other nonzero codes, and
         * nothing for 0.
         */
        protected void onPostExecute(Integer resultData) {
            super.onPostExecute(resultData);
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            taskCallBack.onPostExecute(resultInfo);
            if (ERR_NET_CODE != resultData) {
                if (resultData != 0) {
                    CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData));
                }
            } else {
                CommonUnit.toastShow(mContext, R.string.err_network);
            }
        }
    }

    /**
     * Sends stored codes to a type-10000 device one by one. The first failed send ends the task
     * with its code. resultInfo keeps the last reply, and for an empty list it stays null while
     * the result is 0.
     */
    class Rm1SendCodeListTask extends AsyncTask<Void, Void, Integer> {
        private AsyncTaskCallBack taskCallBack;
        private SendDataResultInfo resultInfo;
        private int ERR_NET_CODE = -1;
        private List<CodeData> codeList;
        private Vibrator mVibrator;

        public Rm1SendCodeListTask(List<CodeData> codeList, AsyncTaskCallBack taskCallBack) {
            this.codeList = codeList;
            this.taskCallBack = taskCallBack;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (mSettingUnit.sendCodeVibrate()) {
                mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(50);
            }
            taskCallBack.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            for (int i = 0; i < codeList.size(); i++) {
                try {
                    // The delay comes before each send, the first one included. For example,
                    // entries with delays 0 and 300 send the first code at once and the second
                    // about 300 ms after the first send returns.
                    Thread.sleep(codeList.get(i).getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] codeByte = codeList.get(i).getIrCode();
                // A null code stops the loop and the task reports 0, so later entries are skipped
                // without an error toast.
                if (codeByte == null) {
                    break;
                }
                if (RmtApplaction.INFO) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (byte item : codeByte) {
                        stringBuffer.append(String.format("%02x", item));
                    }
                    Log.i("send_code", "" + stringBuffer);
                }
                resultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(mRmDevice.getDeviceMac(), codeByte, (short) 0x65, 2, 3, 2);
                if (resultInfo == null) {
                    return ERR_NET_CODE;
                } else if (resultInfo.resultCode != 0) {
                    return resultInfo.resultCode;
                }
            }
            return 0;
        }

        protected void onPostExecute(Integer resultData) {
            super.onPostExecute(resultData);
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            taskCallBack.onPostExecute(resultInfo);
            if (ERR_NET_CODE != resultData) {
                if (resultData != 0) {
                    CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData));
                }
            } else {
                CommonUnit.toastShow(mContext, R.string.err_network);
            }
        }
    }

    /**
     * Learn-mode task for types 10002 and 10039. It mirrors Rm1StudyTask but uses sendData,
     * accepts any reply with resultCode 0 without checking msgType, and parses the learned result
     * before delivering it.
     */
    class Rm2StudyCodeTask extends AsyncTask<Void, Void, SendDataResultInfo> {
        private AsyncTaskCallBack taskCallBack;
        private Dialog progressDialog;
        private boolean mStudy = false;
        private Timer mStudyTimer;


        public Rm2StudyCodeTask(AsyncTaskCallBack taskCallBack) {
            this.taskCallBack = taskCallBack;
        }

        /**
         * Same 50 s one-shot timeout as the first family. It clears mStudy so the polling below
         * stops.
         */
        private void startStudyTimer(final Dialog progressDialog) {
            if (mStudyTimer == null) {
                mStudyTimer = new Timer();
                mStudyTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        mStudy = false;
                    }
                }, 50000);
            }
        }

        private void closeStudyTimer() {
            if (mStudyTimer != null) {
                mStudyTimer.cancel();
                mStudyTimer = null;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mInStudyCodeTask = true;
            mStudy = true;
            // Every exit path clears mInStudyCodeTask, mStudy and the timer, so a closed dialog
            // never blocks a later intoRmStudy.
            progressDialog = BLStudyAlert.showAlert(mContext,  mStudyDialogMessage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInStudyCodeTask = false;
                    progressDialog.dismiss();
                    mStudy = false;
                    closeStudyTimer();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInStudyCodeTask = false;
                    progressDialog.dismiss();
                    mStudy = false;
                    closeStudyTimer();
                    mRightOnClickListener.onClick(v);
                }
            }, mRightOnClickListener != null);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(">>>>>rm unit", " dialog on cancel listener");
                    mInStudyCodeTask = false;
                    mStudy = false;
                    closeStudyTimer();
                }
            });
            progressDialog.show();
            startStudyTimer(progressDialog);
            taskCallBack.onPreExecute();
        }

        protected SendDataResultInfo doInBackground(Void... params) {
            // A session already ended before this runs returns null and sends nothing.
            if (mStudy) {
                byte[] intoStudyData = mBroadLinkNetworkData.BLRM2EnterStudyModeBytes();
                SendDataResultInfo intoStudyInfo = RmtApplaction.mBlNetworkUnit.sendData(mRmDevice.getDeviceMac(), intoStudyData, 2, 3, 2);
                // Only resultCode is checked here. A failed or missing reply is returned as it is
                // for onPostExecute to report.
                if (intoStudyInfo != null && intoStudyInfo.resultCode == 0) {
                    byte[] checkStudyCodeData = mBroadLinkNetworkData.BLRM2CheckStudyResultBytes();
                    while (mStudy) {
                        intoStudyInfo = RmtApplaction.mBlNetworkUnit.sendData(mRmDevice.getDeviceMac(), checkStudyCodeData, 2, 3, 2);
                        // Any successful query reply is taken as the learned code. Failures are
                        // retried every 500 ms while mStudy stays true.
                        if (intoStudyInfo != null && intoStudyInfo.resultCode == 0) {
                            return intoStudyInfo;
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            continue;
                        }
                    }
                } else {
                    return intoStudyInfo;
                }
            }
            return null;
        }

        protected void onPostExecute(SendDataResultInfo resultData) {
            super.onPostExecute(resultData);
            // Cleared before the mStudy check so a later study can start even when this result is
            // dropped after a cancel or timeout.
            mInStudyCodeTask = false;
            closeStudyTimer();
            if (mStudy) {
                progressDialog.dismiss();
                if (resultData != null) {
                    if (resultData.getResultCode() == 0) {
                        // The raw reply is split into a code type and the irda payload. When
                        // parsing returns null, neither the callback nor a toast follows.
                        BLRM2Irda blrm2Irda = mBroadLinkNetworkData.BLRM2StudyResultParse(resultData.data);
                        if(blrm2Irda != null){
                            Log.i("ir code type:", blrm2Irda.type + "");
                            // From here on resultData.data is the irda payload, not the raw reply.
                            // That payload is what is stored, tested or logged.
                            resultData.data = mBroadLinkNetworkData.BLRM2StudyResultParse(resultData.data).irda;
                            // Types 315 and 433 need user confirmation through the test dialog.
                            // Every other type goes straight to the caller.
                            if((blrm2Irda.type == 315) || (blrm2Irda.type == 433)){
                                show315_433_fix(resultData, taskCallBack, resultData.data);
                            }else {
                                taskCallBack.onPostExecute(resultData);
                            }
                            // Logs the payload in hex after it has been handed on, when
                            // RmtApplaction.INFO is set.
                            if (RmtApplaction.INFO) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (byte item : resultData.data) {
                                    stringBuffer.append(String.format("%02x", item));
                                }
                                Log.i("study_code", "" + stringBuffer);
                            }
                        }
                    } else {
                        CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
                    }
                } else {
                    CommonUnit.toastShow(mContext, R.string.err_network);
                }
            }
        }
    }

    /**
     * List sender for types 10002 and 10039. It keeps the same delay, null-stop and first-failure
     * rules as Rm1SendCodeListTask, but wraps each code in a BLRM2Irda and sends the packet
     * BLRM2IrdaSendBytes builds.
     */
    class Rm2SendCodeListTask extends AsyncTask<Void, Void, Integer> {
        private AsyncTaskCallBack taskCallBack;
        private SendDataResultInfo resultInfo;
        private int ERR_NET_CODE = -1;
        private List<CodeData> codeList;
        private Vibrator mVibrator;

        public Rm2SendCodeListTask(List<CodeData> codeList, AsyncTaskCallBack taskCallBack) {
            this.codeList = codeList;
            this.taskCallBack = taskCallBack;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (mSettingUnit.sendCodeVibrate()) {
                mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(50);
            }
            taskCallBack.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            for (int i = 0; i < codeList.size(); i++) {
                try {
                    Thread.sleep(codeList.get(i).getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] codeByte = codeList.get(i).getIrCode();
                if (codeByte == null) {
                    break;
                }
                if (RmtApplaction.INFO) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (byte item : codeByte) {
                        stringBuffer.append(String.format("%02x", item));
                    }
                    Log.i("send_code", "" + stringBuffer);
                }
                // Only irda is set on the wrapper. The packet builder takes the code bytes from
                // it.
                BLRM2Irda blrm2Irda = new BLRM2Irda();
                blrm2Irda.irda = codeByte;

                mBroadLinkNetworkData.BLRM2IrdaSendBytes(blrm2Irda);

                resultInfo = RmtApplaction.mBlNetworkUnit.sendData(mRmDevice.getDeviceMac(), mBroadLinkNetworkData.BLRM2IrdaSendBytes(blrm2Irda), 2, 3, 2);
                // A null reply aborts the rest of the list with ERR_NET_CODE, and resultInfo is
                // then null for the callback.
                if (resultInfo == null) {
                    return ERR_NET_CODE;
                } else if (resultInfo.resultCode != 0) {
                    return resultInfo.resultCode;
                }
            }
            return 0;
        }

        /**
         * Runs the same way as the single-code tasks: it stops vibration, calls back with the last
         * reply, then toasts by result code.
         */
        protected void onPostExecute(Integer resultData) {
            super.onPostExecute(resultData);
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            taskCallBack.onPostExecute(resultInfo);
            if (ERR_NET_CODE != resultData) {
                if (resultData != 0) {
                    CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData));
                }
            } else {
                CommonUnit.toastShow(mContext, R.string.err_network);
            }
        }
    }

    /**
     * Sends one code to a type-10002 or type-10039 device. sendRmCode uses it, and so do the test
     * and fix steps of the 315/433 confirm flow. The result mapping is the same as
     * Rm1SendCodeTask's.
     */
    class Rm2SendCodeTask extends AsyncTask<byte[], Void, Integer> {
        private AsyncTaskCallBack taskCallBack;
        private SendDataResultInfo resultInfo;
        private int ERR_NET_CODE = -1;
        private Vibrator mVibrator;

        public Rm2SendCodeTask(AsyncTaskCallBack taskCallBack) {
            this.taskCallBack = taskCallBack;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (mSettingUnit.sendCodeVibrate()) {
                mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(50);
            }
            taskCallBack.onPreExecute();
        }

        @Override
        protected Integer doInBackground(byte[]... params) {
            if (RmtApplaction.INFO) {
                StringBuffer stringBuffer = new StringBuffer();
                for (byte item : params[0]) {
                    // Unlike the other tasks, this logs signed decimals separated by spaces, so
                    // byte 0xFF shows as "-1 ".
                    stringBuffer.append(String.format("%d ", item));
                }
                Log.i("send_code", "" + stringBuffer);
            }
            BLRM2Irda blrm2Irda = new BLRM2Irda();
            blrm2Irda.irda = params[0];

            // The bytes given to execute are learned irda bytes, which this wraps into a send
            // packet rather than sending as they are.
            resultInfo = RmtApplaction.mBlNetworkUnit.sendData(mRmDevice.getDeviceMac(), mBroadLinkNetworkData.BLRM2IrdaSendBytes(blrm2Irda), 2, 3, 2);
            if (resultInfo == null) {
                return ERR_NET_CODE;
            } else if (resultInfo.resultCode != 0) {
                return resultInfo.resultCode;
            } else {
                return 0;
            }
        }

        /**
         * The callback runs before any toast and gets resultInfo even when it is null. The caller
         * must handle a null result.
         */
        protected void onPostExecute(Integer resultData) {
            super.onPostExecute(resultData);
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            taskCallBack.onPostExecute(resultInfo);
            if (ERR_NET_CODE != resultData) {
                if (resultData != 0) {
                    CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData));
                }
            } else {
                CommonUnit.toastShow(mContext, R.string.err_network);
            }
        }
    }
}
