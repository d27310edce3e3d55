/*
 * Keeps an air conditioner's five-point sleep curve in step across the local database and a remote
 * device's timer list. Each of the five nodes is stored as one device timer whose name begins with
 * ".sleep0" and encodes the node index, temperature, mode, wind and ac number. The public entry
 * points (querry, toggle, send_add, send_update, changeId, delete) each start an AsyncTask that
 * shows a progress dialog, does the network work in doInBackground through checkState,
 * sendSleepCurve or deleteFromDevice, and reports a result code to an AcSleepCallBack. The tasks
 * share this object's mAcSleepCurve, mPointInfos, mRm2TimerTaskList and acNum, and the task
 * constructors run on the calling thread. Times are shifted between stored and in-memory form by
 * the checkIn/checkOut time-zone adapters.
 */
package com.norvidor.rmt.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM2Irda;
import cn.com.broadlink.blnetworkdataparse.BLRM2IrdaTask;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerConfig;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskData;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;
import cn.com.broadlink.blnetworkunit.TerminalInfo;
import cn.com.broadlink.blnetworkunit.TerminalInfoList;
import cn.jpush.android.api.JPushInterface;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.activity.RmAcEditSleepCurveActivity;
import com.norvidor.rmt.data.AcSleepCurvePointInfo;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.AcSleepCurveDao;
import com.norvidor.rmt.db.dao.CloudCodeDataDao;
import com.norvidor.rmt.db.data.AcSleepCurve;
import com.norvidor.rmt.db.data.CloudCodeData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.udp.ErrCodeParseUnit;
import com.norvidor.rmt.view.BLAlert;
import com.norvidor.rmt.view.BLTimerAlert;
import com.norvidor.rmt.view.MyProgressDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves one ManageDevice and one ac number, and acNum may be resolved lazily from
 * the local database. Methods that query the database by device id need mManageDevice to be
 * non-null.
 */
public class AcSleepCurveUnit {

    /**
     * Push flag values: 1 means push is enabled and 0 means it is disabled. SetPushTask is started
     * with the literal 0 rather than UN_PUSH.
     */
    private final static int      PUSH                  = 1;
    private final static int      UN_PUSH               = 0;

    /**
     * The literal 14 in ToggleTask's capacity check equals RMMINI_MAX_TIMER_CNT, and the literal
     * 15 equals RM2_MAX_TIMER_CNT.
     */
    public static final int       RMMINI_MAX_TIMER_CNT  = 14;
    public static final int       RM2_MAX_TIMER_CNT     = 15;
    /**
     * Every curve has exactly this many nodes. Indexes 0 to 4 appear in the timer names, in the
     * node flags of checkState and in the node0..node4 columns of AcSleepCurve.
     */
    public static final int       NODE_CNT              = 5;
    /**
     * On API 11 and above, tasks are run on this cached pool so they execute in parallel rather
     * than one after another. These tasks share mPointInfos and mAcSleepCurve. Each timer list
     * snapshot is a new list, so no running task sees the list it reads cleared.
     */
    private static ExecutorService FULL_TASK_EXECUTOR   = (ExecutorService)Executors.newCachedThreadPool();
    private BLNetworkDataParse    mBlNetworkDataParse;
    private BLIrdaConLib          mBLIrdaConLib;
    private Context               mContext;
    private ManageDevice          mManageDevice;
    private CloudCodeData         mCloudCodeData;
    private CloudCodeDataDao      mCloudCodeDataDao;
    /**
     * Points last loaded from the device by checkState or built by ToggleTask and ChangeIdTask.
     * ChangeIdTask may set this to null when no local curve exists.
     */
    private ArrayList<AcSleepCurvePointInfo> mPointInfos;
    /**
     * A copy of the device's timer list, taken in the constructors of QueryTask, ToggleTask and
     * DeleteTask and assigned in ChangeIdTask's constructor. Each snapshot replaces the list
     * object instead of changing it in place.
     */
    private ArrayList<BLRM2TimerTaskInfo>    mRm2TimerTaskList;
    /**
     * After checkLocalDB, this holds the curve in in-memory (checked-out) time. After
     * updateLocalDB(AcSleepCurve), it holds the converted stored-time curve.
     */
    private AcSleepCurve mAcSleepCurve;
    private AcSleepCurveDao	      mAcSleepCurveDao;
    /**
     * A negative value means not yet known; checkLocalDB then adopts the ac number of the stored
     * curve. getAcNumFromCloudCodeData can also produce -1, -2 or -3 here.
     */
    private long acNum;
    /**
     * sec1, sec2 and repeatCount are passed unchanged to every sendData and oldSendData call.
     */
    private int sec1;
    private int sec2;
    private int repeatCount;

    private SettingUnit mSettingUnit;

    /**
     * Uses the given ac number directly and leaves mCloudCodeData null. checkInPointData and
     * sendSleepCurve then only log and return until setCloudCodeData is called.
     */
    public AcSleepCurveUnit(Context mContext, ManageDevice mManageDevice, long acNum) {
        this.mCloudCodeData = null;
        this.sec1 = 2;
        this.sec2 = 5;
        this.repeatCount = 0;
        this.mRm2TimerTaskList = new ArrayList();
        this.acNum = -1L;
        this.mContext = mContext;
        this.mPointInfos = new ArrayList();
        this.mBlNetworkDataParse = BLNetworkDataParse.getInstance();
        this.setmManageDevice(mManageDevice);
        this.mBLIrdaConLib = new BLIrdaConLib();
        this.mSettingUnit = new SettingUnit(mContext);
        this.acNum = acNum;
        try {
            // Both DAOs come from the same OpenHelperManager helper. If the SQLException is
            // thrown, the DAO fields stay null, and deleteLocalDB is the only method that rebuilds
            // mAcSleepCurveDao.
            this.mAcSleepCurveDao = new AcSleepCurveDao(
                    OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
            this.mCloudCodeDataDao = new CloudCodeDataDao(
                    OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the first constructor, but it also stores the cloud code data, so IR data can be
     * generated from its code file.
     */
    public AcSleepCurveUnit(Context mContext, ManageDevice mManageDevice, long acNum, CloudCodeData mCloudCodeData) {
        this.mCloudCodeData = null;
        this.sec1 = 2;
        this.sec2 = 5;
        this.repeatCount = 0;
        this.mRm2TimerTaskList = new ArrayList();
        this.acNum = -1L;
        this.mContext = mContext;
        this.mPointInfos = new ArrayList();
        this.mBlNetworkDataParse = BLNetworkDataParse.getInstance();
        this.setmManageDevice(mManageDevice);
        this.mBLIrdaConLib = new BLIrdaConLib();
        this.setCloudCodeData(mCloudCodeData);
        this.acNum = acNum;
        this.mSettingUnit = new SettingUnit(mContext);

        try {
            this.mAcSleepCurveDao = new AcSleepCurveDao(OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
            this.mCloudCodeDataDao = new CloudCodeDataDao(OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Derives acNum from the code file named by the cloud code data. The result is negative when
     * the data is null, the file is missing or the product name has no numeric suffix.
     */
    public AcSleepCurveUnit(Context mContext, ManageDevice mManageDevice, CloudCodeData mCloudCodeData) {
        this.mCloudCodeData = null;
        this.sec1 = 2;
        this.sec2 = 5;
        this.repeatCount = 0;
        this.mRm2TimerTaskList = new ArrayList();
        this.acNum = -1L;
        this.mContext = mContext;
        this.mPointInfos = new ArrayList();
        this.mBlNetworkDataParse = BLNetworkDataParse.getInstance();
        this.setmManageDevice(mManageDevice);
        this.mBLIrdaConLib = new BLIrdaConLib();
        this.setCloudCodeData(mCloudCodeData);
        this.acNum = getAcNumFromCloudCodeData(mCloudCodeData);
        this.mSettingUnit = new SettingUnit(mContext);
        try {
            this.mAcSleepCurveDao = new AcSleepCurveDao(OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
            this.mCloudCodeDataDao = new CloudCodeDataDao(OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries the device state for an explicit ac number. The callback receives one of the
     * QuerryResult codes, 101 to 104.
     */
    public void querry(long acNum, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        AcSleepCurveUnit.QueryTask task = new AcSleepCurveUnit.QueryTask(acNum, mCallBack);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * Resolves a missing ac number from the local database before the task is built. This is
     * needed because QueryTask copies acNum in its constructor.
     */
    public void querry(AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        if (this.acNum < 0L) {
            this.checkLocalDB();
        }

        AcSleepCurveUnit.QueryTask task = new AcSleepCurveUnit.QueryTask(this.acNum, mCallBack);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * Reads the terminal's push flag first. When it is 1, tempMethod may first ask the user to
     * turn push off. Otherwise ToggleTask runs straight away with the current acNum.
     */
    public void toggle(final boolean isOn, final AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        (new AcSleepCurveUnit.GetPushTask(new AcSleepCurveUnit.AcSleepCallBack() {
            public void onSuccess(int result) {
                // GetPushTask also yields 1 when no terminal list can be fetched, so that case
                // takes the tempMethod path too.
                if (result == 1) {
                    AcSleepCurveUnit.this.tempMethod(isOn, mCallBack);
                } else {
                    AcSleepCurveUnit.ToggleTask task = AcSleepCurveUnit.this.new ToggleTask(AcSleepCurveUnit.this.acNum, isOn, mCallBack);
                    if (Build.VERSION.SDK_INT >= 11) {
                        task.executeOnExecutor(AcSleepCurveUnit.FULL_TASK_EXECUTOR);
                    } else {
                        task.execute(new Void[0]);
                    }
                }

            }
        })).execute(new Void[0]);
    }

    /**
     * The ToggleTask is built before any dialog is shown, so its timer-list snapshot is taken at
     * this point and not when it actually runs.
     */
    private void tempMethod(boolean isOn, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        if (this.acNum < 0L) {
            this.checkLocalDB();
        }

        final AcSleepCurveUnit.ToggleTask task = new AcSleepCurveUnit.ToggleTask(this.acNum, isOn, mCallBack);
        // Switching on needs push turned off on the terminal first. Switching off runs the task
        // directly.
        if (isOn) {
            BLAlert.showAlert(this.mContext, R.string.rm_ac_sleep_must_turn_off_push_tip, new BLAlert.OnAlertSelectId() {
                public void onClick(int whichButton) {
                    switch(whichButton) {
                        // Only button 0 goes on. Any other button leaves the task unexecuted and
                        // the callback uncalled. SetPushTask calls back only when the terminal
                        // update returns 0.
                        case 0:
                            (new AcSleepCurveUnit.SetPushTask(new AcSleepCurveUnit.AcSleepCallBack() {
                                public void onSuccess(int isOn) {
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        task.executeOnExecutor(AcSleepCurveUnit.FULL_TASK_EXECUTOR);
                                    } else {
                                        task.execute(new Void[0]);
                                    }

                                }
                            })).execute(new Integer[]{Integer.valueOf(0)});
                    }

                }
            });
        } else if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * Rewrites the whole curve on the device under a new ac number. ChangeIdTask loads the stored
     * curve in its constructor on this thread.
     */
    public void changeId(long acNum, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        AcSleepCurveUnit.ChangeIdTask task = new AcSleepCurveUnit.ChangeIdTask(acNum, mCallBack);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * Removes every dot-named timer from the device, and on success also the matching database
     * row.
     */
    public void delete(AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        AcSleepCurveUnit.DeleteTask task = new AcSleepCurveUnit.DeleteTask(mCallBack);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * Type 0 selects the "adding" dialog and toast text, while send_update passes 1 for the
     * "updating" texts. The device work is the same in both cases.
     */
    public void send_add(ArrayList<AcSleepCurvePointInfo> mlist, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        AcSleepCurveUnit.SendTask task = new AcSleepCurveUnit.SendTask(mlist, mCallBack, 0);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    public void send_update(ArrayList<AcSleepCurvePointInfo> mlist, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
        AcSleepCurveUnit.SendTask task = new AcSleepCurveUnit.SendTask(mlist, mCallBack, 1);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * Result codes: -1 for null data or when the library returns no product info, -3 when the code
     * file is missing, -2 when the product name suffix does not parse. Otherwise it returns the
     * number after the last underscore.
     */
    public static long getAcNumFromCloudCodeData(CloudCodeData mCloudCodeData) {
    	if (mCloudCodeData == null) {
            return -1L;
        } else {
            String mCodePath = Settings.CON_CODE + File.separator + mCloudCodeData.getCodeName();
            if (FileUtils.checkFileExist(mCodePath)) {
                BLIrdaConLib blIrdaConLib = new BLIrdaConLib();
                BLIrdaConProduct mBLIrdaConProduct = blIrdaConLib.irda_con_get_info(mCodePath);
                if (mBLIrdaConProduct != null) {
                    // Example: a product name "abc_57" gives 57. Without an underscore,
                    // lastIndexOf returns -1, substring(0) takes the whole name, and a non-numeric
                    // name lands in the -2 branch.
                    try {
                        //产品名最后一个下划线之后的部分为空调编号
                        return (long)Integer.parseInt(mBLIrdaConProduct.name.substring(mBLIrdaConProduct.name.lastIndexOf("_") + 1));
                    } catch (Exception e) {
                        return -2L;
                    }
                } else {
                    return -1L;
                }
            } else {
                return -3L;
            }
        }
    }

    /**
     * Unserializes the five stored node blobs in index order and stamps each with the curve's own
     * ac number. The names and times are kept exactly as they were serialized.
     */
    public static ArrayList<AcSleepCurvePointInfo> getPointListFromSleepCurve(AcSleepCurve mCurve) {
        if (mCurve == null) {
            return null;
        } else {
            ArrayList<AcSleepCurvePointInfo> mPointInfosList = new ArrayList();
            mPointInfosList.add((AcSleepCurvePointInfo) SerializeUtil.unserialize(mCurve.getNode0_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode1_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode2_data()));
            mPointInfosList.add( (AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode3_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode4_data()));
            Iterator iterator = mPointInfosList.iterator();

            while(iterator.hasNext()) {
                AcSleepCurvePointInfo acSleepCurvePointInfo = (AcSleepCurvePointInfo)iterator.next();
                // Each unserialized node must be non-null, because a null entry throws here.
                acSleepCurvePointInfo.acNum = mCurve.getAc_num();
            }
            return mPointInfosList;
        }
    }

    /**
     * Used when the curve is to be sent under another ac number. checkInPointName then rebuilds
     * each name from the new number, so the device timer names carry it.
     */
    public static ArrayList<AcSleepCurvePointInfo> getPointListFromSleepCurve(AcSleepCurve mCurve, long newAcNum) {
    	//与上面的方法不同，这里将newAcNum赋值给所有节点的acNum，并重新生成节点名称
    	if (mCurve == null) {
            return null;
        } else {
            ArrayList<AcSleepCurvePointInfo> mPointInfosList = new ArrayList();
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode0_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode1_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode2_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode3_data()));
            mPointInfosList.add((AcSleepCurvePointInfo)SerializeUtil.unserialize(mCurve.getNode4_data()));

            AcSleepCurvePointInfo acSleepCurvePointInfo;
            // The acNum assignment sits in the for-update clause, so it runs after each next() and
            // sets that node.
            for(Iterator iterator = mPointInfosList.iterator(); iterator.hasNext(); acSleepCurvePointInfo.acNum = newAcNum) {
                acSleepCurvePointInfo = (AcSleepCurvePointInfo)iterator.next();
            }

            checkInPointName(mPointInfosList);
            return mPointInfosList;
        }
    }

    /**
     * Builds a database row from exactly five points: the start time comes from node 0 and the
     * stop time from node 4. Copying srcAcSleepCurve's id makes createOrUpdate overwrite that row
     * instead of inserting a new one.
     */
    public static AcSleepCurve getSleepCurveFromPointList(ManageDevice mManageDevice, ArrayList<AcSleepCurvePointInfo> mList, AcSleepCurve srcAcSleepCurve) {
        if (mList == null) {
            return null;
        } else if (mList.size() == 0) {
            return null;
        } else {
            AcSleepCurve curve = null;

            try {
                // A list with fewer than five entries throws IndexOutOfBoundsException inside this
                // try. The catch below turns that into a null return.
                curve = new AcSleepCurve(((AcSleepCurvePointInfo)mList.get(0)).acNum, ((AcSleepCurvePointInfo)mList.get(0)).hour, ((AcSleepCurvePointInfo)mList.get(0)).min, ((AcSleepCurvePointInfo)mList.get(4)).hour, ((AcSleepCurvePointInfo)mList.get(4)).min);
                if (srcAcSleepCurve != null) {
                    curve.setId(srcAcSleepCurve.getId());
                }

                curve.setDevice_id(mManageDevice.getId());
                curve.setAc_num(((AcSleepCurvePointInfo)mList.get(0)).acNum);
                curve.setNode0_data(SerializeUtil.serialize((AcSleepCurvePointInfo)mList.get(0)));
                curve.setNode1_data(SerializeUtil.serialize((AcSleepCurvePointInfo)mList.get(1)));
                curve.setNode2_data(SerializeUtil.serialize((AcSleepCurvePointInfo)mList.get(2)));
                curve.setNode3_data(SerializeUtil.serialize((AcSleepCurvePointInfo)mList.get(3)));
                curve.setNode4_data(SerializeUtil.serialize((AcSleepCurvePointInfo)mList.get(4)));
            } catch (Exception e) {
                e.printStackTrace();
                curve = null;
            }

            return curve;
        }
    }

    /**
     * Builds a device timer from one point that fires every day of the week. It overwrites the
     * point's own hour and min with the device-shifted time, so calling it twice on one point
     * shifts the time twice.
     */
    public static BLRM2TimerTaskData getTimerFromPoint(AcSleepCurvePointInfo mInfo) {
        CommonUnit.getTimeZone();
        // RmtApplaction.mTimeDiff is added here, and parsePointFromTimerTaskInfo subtracts it
        // again when reading timers back with fromDevice true.
        long time = CommonUnit.changeDataToMill(mInfo.hour, mInfo.min) + (long)RmtApplaction.mTimeDiff;
        mInfo.hour = CommonUnit.getHourByMill(time);
        mInfo.min = CommonUnit.getMinByMill(time);
        BLRM2TimerTaskData mTimer = new BLRM2TimerTaskData();
        mTimer.taskList = new ArrayList();
        mTimer.taskList.add(new BLRM2IrdaTask());
        // One flag per weekday, all set to 1.
        int[] weeks = new int[7];
        Arrays.fill(weeks, 1);
        mTimer.enable = 1;
        mTimer.weeks = weeks;
        mTimer.hour = mInfo.hour;
        mTimer.index = mInfo.indexInTimerList;
        mTimer.minute = mInfo.min;
        mTimer.name = mInfo.name;
        mTimer.taskList.get(0).delay = 0;
        mTimer.taskList.get(0).irda = new BLRM2Irda();
        // The same 38 is passed to irda_low_data_output in checkInPointData when the IR bytes are
        // generated.
        mTimer.taskList.get(0).irda.type = 38;
        mTimer.taskList.get(0).irda.irda = mInfo.data;
        return mTimer;
    }

    /**
     * Rebuilds a point from a timer task without any time shift. The name must match the
     * sleep-node pattern and split into exactly five dash-separated fields. Any other input gives
     * null.
     */
    public static AcSleepCurvePointInfo getPointFromTimer(BLRM2TimerTaskData mTimer) {
        try {
            String nameString = (new String(mTimer.name, "utf-8")).trim();
                if(isNameMatch(nameString)) {
                    String[] params = nameString.split("-");
                    // Example: ".sleep02-24-0-2-7" splits into [".sleep02","24","0","2","7"],
                    // which gives tem 24, mode 0, wind 2 and acNum 7.
                    if (params.length == 5) {
                        try {
                            AcSleepCurvePointInfo info = new AcSleepCurvePointInfo();
                            info.name = mTimer.name;
                            info.indexInTimerList = mTimer.index;
                            info.hour = mTimer.hour;
                            info.min = mTimer.minute;
                            info.data = mTimer.taskList.get(0).irda.irda;
                            info.tem = Integer.parseInt(params[1]);
                            info.mode = Integer.parseInt(params[2]);
                            info.wind = Integer.parseInt(params[3]);
                            info.acNum = (long) Integer.parseInt(params[4]);
                            return info;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Keeps only the timers that are not sleep-curve style: unnamed ones and those whose name does
     * not start with ".". The returned list is new, and the input is left unchanged.
     */
    public static ArrayList<BLRM2TimerTaskInfo> getFilteredTimerList(ArrayList<BLRM2TimerTaskInfo> mList) {
        ArrayList<BLRM2TimerTaskInfo> mReturnList = new ArrayList();
        int len = mList.size();
        String nodeName = "";

        for(int i = 0; i < len; ++i) {
            try {
                nodeName = new String(((BLRM2TimerTaskInfo)mList.get(i)).name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // An empty name is kept as well, because isNameAllowed returns false for empty input.
            if(TextUtils.isEmpty(nodeName) || isNameAllowed(nodeName)) {
                mReturnList.add(mList.get(i));
            }
        }

        return mReturnList;
    }

    /**
     * Only node indexes 0–4, a two-digit temperature from 10 to 39, and single-digit mode and wind
     * values pass. The ac number needs one or more digits. Leading and trailing whitespace is
     * trimmed first.
     */
    public static boolean isNameMatch(String in) {
        boolean result = false;
        if(!TextUtils.isEmpty(in)) {
            Pattern p = Pattern.compile("^\\.sleep0[01234]-[1-3][0-9]-[0-9]-[0-9]-[0-9]+\\d*$");
            Matcher m = p.matcher(in.trim());
            result = m.find();
        }

        return result;
    }

    /**
     * Returns true only for a non-empty name whose first character is not "."; empty or null input
     * returns false.
     */
    public static boolean isNameAllowed(String in) {
        boolean result = false;
        if(!TextUtils.isEmpty(in)) {
            Pattern p = Pattern.compile("^\\.");
            Matcher m = p.matcher(in);
            result = !m.find(); //判断格式确认不是以"."开头
        }

        return result;
    }

    /**
     * Converts the in-memory curve back to stored time by subtracting (timeZone - 8) hours. It
     * then regenerates the names and replaces mAcSleepCurve with a new row that keeps the old id.
     */
    private void checkInTimeZoneAdpter() {
        int timeZone = CommonUnit.getTimeZone();
        // Example: with timeZone 9 the difference is 3,600,000 ms, so checkOut adds one hour to
        // each node and this method takes it away again. The int product stays within range for
        // any hour offset.
        int timeZoneDiff = (timeZone - 8) * 1000 * 3600;
        ArrayList<AcSleepCurvePointInfo> list = getPointListFromSleepCurve(this.mAcSleepCurve);
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            AcSleepCurvePointInfo mInfo = (AcSleepCurvePointInfo)iterator.next();
            long time = CommonUnit.changeDataToMill(mInfo.hour, mInfo.min) - (long)timeZoneDiff;
            mInfo.hour = CommonUnit.getHourByMill(time);
            mInfo.min = CommonUnit.getMinByMill(time);
        }

        checkInPointName(list);
        this.mAcSleepCurve = getSleepCurveFromPointList(this.mManageDevice, list, this.mAcSleepCurve);
    }

    /**
     * The reverse of checkInTimeZoneAdpter: stored time plus (timeZone - 8) hours. Only
     * checkLocalDB calls it, so mAcSleepCurve holds in-memory time after every successful load.
     */
    private void checkOutTimeZoneAdpter() {
        int timeZone = CommonUnit.getTimeZone();
        //时差
        int timeZoneDiff = (timeZone - 8) * 1000 * 3600;
        ArrayList<AcSleepCurvePointInfo> list = getPointListFromSleepCurve(this.mAcSleepCurve);
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            AcSleepCurvePointInfo mInfo = (AcSleepCurvePointInfo)iterator.next();
            //CommonUnit.changeDataToMill 将时分数据转换为毫秒总数
            long time = CommonUnit.changeDataToMill(mInfo.hour, mInfo.min) + (long)timeZoneDiff;

            mInfo.hour = CommonUnit.getHourByMill(time);
            mInfo.min = CommonUnit.getMinByMill(time);
        }

        // The names carry tem, mode, wind and acNum but no time, so rebuilding them here only
        // brings them in line with the node fields.
        checkInPointName(list);
        this.mAcSleepCurve = getSleepCurveFromPointList(this.mManageDevice, list, this.mAcSleepCurve);
        return;
    }

    /**
     * Loads the row for this device and acNum and converts it to in-memory time. It returns false
     * and leaves mAcSleepCurve null when no row exists. Because mAcSleepCurve is overwritten in
     * both cases, any curve held before is lost.
     */
    public boolean checkLocalDB() {
        this.mAcSleepCurve = this.mAcSleepCurveDao.query(this.getmManageDevice().getId(), this.acNum);
        if (this.mAcSleepCurve != null) {
            // A negative acNum becomes the stored row's ac number, so later tasks and names use
            // it.
            if (this.acNum < 0L) {
                this.acNum = (long)this.mAcSleepCurve.getAc_num();
            }

            this.checkOutTimeZoneAdpter();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as checkLocalDB(), but it queries by the given number. The field acNum is only filled
     * in when it is still negative.
     */
    public boolean checkLocalDB(long mAcNum) {
        this.mAcSleepCurve = this.mAcSleepCurveDao.query(this.getmManageDevice().getId(), mAcNum);
        if (this.mAcSleepCurve != null) {
            if (this.acNum < 0L) {
                this.acNum = (long)this.mAcSleepCurve.getAc_num();
            }

            this.checkOutTimeZoneAdpter();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the five points as the device's curve. Lists that are null or not exactly NODE_CNT
     * long are ignored without notice.
     */
    public void updateLocalDB(ArrayList<AcSleepCurvePointInfo> mInfos) {
        if (mInfos != null) {
            // The points are taken as being in in-memory time. checkInTimeZoneAdpter below shifts
            // them to stored time.
            if (mInfos.size() == NODE_CNT) {
                this.mAcSleepCurve = getSleepCurveFromPointList(this.mManageDevice, mInfos, this.mAcSleepCurve);
                if (this.mAcSleepCurve == null) {
                    Log.e("AcSleepCurve", "getSleepCurveFromPointList()==null");
                    return;
                }else{
                	try {
                        // Reusing the id of an existing row for the same device and ac number
                        // makes createOrUpdate replace it rather than add a second row.
                        AcSleepCurve tmp = this.mAcSleepCurveDao.query(this.mManageDevice.getId(), this.mAcSleepCurve.getAc_num());
                        if (tmp != null) {
                            this.mAcSleepCurve.setId(tmp.getId());
                        }
                        // This converts back to stored time just before writing, because
                        // mAcSleepCurve holds in-memory time after checkLocalDB. The in-memory
                        // curve is kept afterwards, so a later updateLocalDB converts it only once.
                        AcSleepCurve memCurve = this.mAcSleepCurve;
                        this.checkInTimeZoneAdpter();
                        this.mAcSleepCurveDao.createOrUpdate(this.mAcSleepCurve);
                        this.mAcSleepCurve = memCurve;
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                	return;
                }
            } 
        }
    }

    /**
     * Stores a whole curve. The argument is taken as being in in-memory time and becomes
     * mAcSleepCurve.
     */
    public void updateLocalDB(AcSleepCurve mInfos) {
        try {
            this.mAcSleepCurve = mInfos;
            AcSleepCurve tmp = this.mAcSleepCurveDao.query(this.mManageDevice.getId(), this.mAcSleepCurve.getAc_num());
            if (tmp != null) {
                mInfos.setId(tmp.getId());
            }

            // The converted curve that checkInTimeZoneAdpter puts in mAcSleepCurve is stored.
            this.checkInTimeZoneAdpter();
            this.mAcSleepCurveDao.createOrUpdate(this.mAcSleepCurve);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every sleep-curve row for this device, whatever its ac number. It recreates the DAO
     * when construction failed to.
     */
    public void deleteLocalDB() {
        try {
            if (this.mAcSleepCurveDao == null) {
                this.mAcSleepCurveDao = new AcSleepCurveDao(OpenHelperManager.getHelper(this.mContext, DatabaseHelper.class));
            }

            this.mAcSleepCurveDao.deleteByDeviceId(this.mManageDevice.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the curve editor. When a stored curve exists it is passed as is. Otherwise the user
     * picks a span (starting at 22:00 to 06:00) and evenly spaced defaults are built. addOnUpdate
     * travels as the INTENT_ADD_TIMER extra only in the new-curve branch.
     */
    public void gotoEditActivity(final boolean addOnUpdate) {
        final Intent mIntent = new Intent(this.mContext, RmAcEditSleepCurveActivity.class);
        this.checkLocalDB();   //此时只是从数据库查找，看是否有合适的数据否
        if(this.mAcSleepCurve == null) {
            // Example of the length check below: 22:00–06:00 gives (360 - 1320 + 1440) % 1440 =
            // 480 minutes, which is accepted. 22:00–22:03 gives 3, and equal start and stop give
            // 0, so both get the toast.
            BLTimerAlert.showHourSpanAlert(this.mContext, 22, 0, 6, 0, new BLTimerAlert.OnSpanAlertClick() {
                public void onClick(int hourStart, int minStart, int hourStop, int minStop) {
                    //检查时间跨度是否过短
                    if((hourStop * 60 + minStop - hourStart * 60 - minStart + 1440) % 1440 < 5) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.rm_ac_sleep_tip_no_less_than_5_min);
                    } else {
                        // The new default curve replaces mAcSleepCurve and is not saved here.
                        // Saving is left to the editor screen.
                        AcSleepCurveUnit.this.mAcSleepCurve = AcSleepCurveUnit.this.getDefaultSleepCurve(new AcSleepCurve(AcSleepCurveUnit.this.acNum, hourStart, minStart, hourStop, minStop));
                        mIntent.putExtra("INTENT_ACTION", AcSleepCurveUnit.this.mAcSleepCurve);
                        mIntent.putExtra("INTENT_CODE_DATA", AcSleepCurveUnit.this.getCloudCodeData());
                        mIntent.putExtra("INTENT_ADD_TIME_NEW", true);
                        mIntent.putExtra("INTENT_ADD_TIMER", addOnUpdate);
                        AcSleepCurveUnit.this.mContext.startActivity(mIntent);
                        if (AcSleepCurveUnit.this.mContext instanceof Activity) {
                            ((Activity)AcSleepCurveUnit.this.mContext).overridePendingTransition(R.anim.roll_up, R.anim.roll);
                        }
                    }
                }
            });
        } else {
            // The stored curve is relabelled with this unit's acNum before it is handed over, so
            // the editor sees the current number even if the row was saved under another.
            this.mAcSleepCurve.setAc_num(this.acNum);
            mIntent.putExtra("INTENT_ACTION", this.mAcSleepCurve);
            mIntent.putExtra("INTENT_CODE_DATA", this.getCloudCodeData());
            mIntent.putExtra("INTENT_ADD_TIME_NEW", false);
            this.mContext.startActivity(mIntent);
            if (this.mContext instanceof Activity) {
                ((Activity)this.mContext).overridePendingTransition(R.anim.roll_up, R.anim.roll);
            }
        }

    }

    /**
     * Same flow as gotoEditActivity, but it marks the intent with INTENT_UPDATE and sets neither
     * INTENT_ADD_TIME_NEW nor INTENT_ADD_TIMER.
     */
    public void gotoChangeAcNum() {
        final Intent mIntent = new Intent(this.mContext, RmAcEditSleepCurveActivity.class);
        mIntent.putExtra("INTENT_UPDATE", true);
        this.checkLocalDB();
        if(this.mAcSleepCurve == null) {
            BLTimerAlert.showHourSpanAlert(this.mContext, 22, 0, 6, 0, new BLTimerAlert.OnSpanAlertClick() {
                public void onClick(int hourStart, int minStart, int hourStop, int minStop) {
                    // Same minute-span check as in gotoEditActivity: spans under 5 minutes,
                    // wrapping past midnight, are refused.
                    if((hourStop * 60 + minStop - hourStart * 60 - minStart + 1440) % 1440 < 5) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.rm_ac_sleep_tip_no_less_than_5_min);
                    } else {
                        AcSleepCurveUnit.this.mAcSleepCurve = AcSleepCurveUnit.this.getDefaultSleepCurve(new AcSleepCurve(AcSleepCurveUnit.this.acNum, hourStart, minStart, hourStop, minStop));
                        mIntent.putExtra("INTENT_ACTION", AcSleepCurveUnit.this.mAcSleepCurve);
                        mIntent.putExtra("INTENT_CODE_DATA", AcSleepCurveUnit.this.getCloudCodeData());
                        AcSleepCurveUnit.this.mContext.startActivity(mIntent);
                        if (AcSleepCurveUnit.this.mContext instanceof Activity) {
                            ((Activity)AcSleepCurveUnit.this.mContext).overridePendingTransition(R.anim.roll_up, R.anim.roll);
                        }
                    }
                }
            });
        } else {
            this.mAcSleepCurve.setAc_num(this.acNum);
            mIntent.putExtra("INTENT_ACTION", this.mAcSleepCurve);
            mIntent.putExtra("INTENT_CODE_DATA", this.getCloudCodeData());
            this.mContext.startActivity(mIntent);
            if (this.mContext instanceof Activity) {
                ((Activity)this.mContext).overridePendingTransition(R.anim.roll_up, R.anim.roll);
            }
        }
    }

    /**
     * Replaces the curve on the device: first it removes all dot-named timers, then it regenerates
     * IR data and adds the five nodes in order. It returns null without cloud code data. The list
     * must hold at least NODE_CNT points, and node i goes in as timer i.
     */
    public SendDataResultInfo sendSleepCurve(ArrayList<AcSleepCurvePointInfo> mPonitList) {
        if(this.getCloudCodeData() == null) {
            Log.e("AC睡眠曲线", "没有传入cloudcodeData-0！");
            return null;
        } else {
            SendDataResultInfo mDataResultInfo = null;
            // deleteFromDevice works from the cached mManageDevice timer list. Timers missing from
            // that cache are not removed.
            mDataResultInfo = this.deleteFromDevice();
            if(mDataResultInfo != null && mDataResultInfo.resultCode != 0) {
                return mDataResultInfo;
            } else {
                // This only refills the IR data and leaves acNum and names unchanged. The callers
                // must have set the names already, because getTimerFromPoint copies them into the
                // timer.
                this.checkInPointData(mPonitList);

                // getTimerFromPoint shifts each point's hour and min in place, so the list
                // afterwards holds device time.
                for(int i = 0; i < NODE_CNT; ++i) {
                    byte[] datas = this.mBlNetworkDataParse.BLRM2AddTimerTask(getTimerFromPoint((AcSleepCurvePointInfo)mPonitList.get(i)));
                    mDataResultInfo = this.sendData(this.getmManageDevice(), datas);
                    if(mDataResultInfo == null || mDataResultInfo.resultCode != 0) {
                        // If any node fails, the timer list is read back from the device and the
                        // nodes already added are removed again, so the device holds either all
                        // five or none.
                        SendDataResultInfo listResult = this.sendData(this.getmManageDevice(), this.mBlNetworkDataParse.BLRM2GetTimerTaskListBytes());
                        if(listResult != null && listResult.resultCode == 0) {
                            BLRM2TimerConfig blrm2TimerConfig = this.getmManageDevice().getDeviceType() == 10039 ? this.mBlNetworkDataParse.BLRmMIniTimerTaskListResultParse(listResult.data) : this.mBlNetworkDataParse.BLRM2TimerTaskListResultParse(listResult.data);
                            this.getmManageDevice().setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
                        }
                        this.deleteFromDevice();
                        return mDataResultInfo;
                    }
                }

                // On success this is the result of the fifth add command, and the tasks'
                // onPostExecute parses its data as a timer list.
                return mDataResultInfo;
            }
        }
    }

    /**
     * Deletes every device timer whose name starts with ".", one command each, stopping at the
     * first failure. The list is copied first, so the loop reads a fixed copy. With nothing to
     * delete it returns a result with code 0 and no data.
     */
    public SendDataResultInfo deleteFromDevice() {
        ArrayList<BLRM2TimerTaskInfo> timerList = new ArrayList<BLRM2TimerTaskInfo>(this.mManageDevice.getRm2TimerTaskInfoList()); //获取RM2中所有的定时任务
        int len = timerList.size();
        String nodeName = "";
        SendDataResultInfo mDataResultInfo = new SendDataResultInfo();
        // Starting at 0 lets the all-skipped case count as success.
        mDataResultInfo.resultCode = 0;
        for(int i = 0; i < len; ++i) {
            try {
                nodeName = (new String(timerList.get(i).name, "utf-8")).trim(); //获取定时任务名称
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(nodeName)) {
                //名称以"."开头的定时任务从设备上删除
                if(!isNameAllowed(nodeName)){
                    // The index sent is the timer's own device index, not its position in the
                    // list.
                    mDataResultInfo = this.sendData(this.getmManageDevice(), this.mBlNetworkDataParse.BLRM2DeleteTimerTask(((BLRM2TimerTaskInfo)timerList.get(i)).index));
                    if(mDataResultInfo == null || mDataResultInfo.resultCode != 0) {
                        return mDataResultInfo;
                    }
                }
            }
        }
        return mDataResultInfo;
    }

    /**
     * Deletes the stored row for the current acNum after reloading it. It returns true when there
     * is no DAO or no row, and false only when the delete throws.
     */
    public boolean deleteFromDB() {
        if(this.mAcSleepCurveDao != null) {
            this.checkLocalDB();
            if(this.mAcSleepCurve != null) {
                try {
                    this.mAcSleepCurveDao.deleteById(this.mAcSleepCurve.getId());
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Spreads five nodes evenly over the span from start to stop, rounding each to the nearest
     * minute and wrapping past midnight. Every node gets tem 24, mode 0 and wind 2. The result
     * keeps the given curve's id if it has one.
     */
    public AcSleepCurve getDefaultSleepCurve(AcSleepCurve mAcSleepCurve) {
        ArrayList<AcSleepCurvePointInfo> mList = new ArrayList<AcSleepCurvePointInfo>();
        int minStart = mAcSleepCurve.getHourStart() * 60 + mAcSleepCurve.getMinStart();
        int minStop = mAcSleepCurve.getHourStop() * 60 + mAcSleepCurve.getMinStop();
        float step;
        // When start equals stop, the else branch applies and the span is a full day, so step is
        // 360 minutes.
        if(minStart < minStop) {
            step = (float)(minStop - minStart) / 4.0F;
        } else {
            step = (float)(minStop + 1440 - minStart) / 4.0F;
        }
        for(int i = 0; i < NODE_CNT; ++i) {
            AcSleepCurvePointInfo mAcSleepCurvePointInfo = new AcSleepCurvePointInfo();
            // Example for 22:00–06:00: minStart 1320 and step (360 + 1440 - 1320) / 4 = 120. This
            // gives minute 1320, 1440 (wrapped to 0), 120, 240 and 360, that is 22:00, 00:00,
            // 02:00, 04:00 and 06:00. Adding 0.5 before the int cast rounds to the nearest minute.
            int minTime = (int)((float)minStart + (float)i * step >= 1440.0F?(float)minStart + (float)i * step - 1440.0F + 0.5D:(double)((float)minStart + (float)i * step + 0.5));
            mAcSleepCurvePointInfo.acNum = mAcSleepCurve.getAc_num();
            mAcSleepCurvePointInfo.tem = 24;
            mAcSleepCurvePointInfo.mode = 0;
            mAcSleepCurvePointInfo.wind = 2;
            mAcSleepCurvePointInfo.hour = minTime / 60;
            mAcSleepCurvePointInfo.min = minTime % 60;
            mAcSleepCurvePointInfo.indexInSleepCurve = i;
            mList.add(mAcSleepCurvePointInfo);
        }

        return getSleepCurveFromPointList(this.mManageDevice, mList, mAcSleepCurve);
    }

    /**
     * Like getPointFromTimer but for timer task info, and it does not set the IR data. With
     * fromDevice true it subtracts mTimeDiff and writes the result back into mInfo's hour and
     * minute, so the caller's timer info is changed too.
     */
    public AcSleepCurvePointInfo parsePointFromTimerTaskInfo(BLRM2TimerTaskInfo mInfo, boolean fromDevice) {
        String nameString = "";
        try {
            nameString = (new String(mInfo.name, "utf-8")).trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        if (isNameMatch(nameString)) {
            try {
                String[] params = nameString.split("-");
                if (params.length == 5) {
                    // This undoes the mTimeDiff that getTimerFromPoint added when the timer was
                    // built.
                    if (fromDevice) {
                        CommonUnit.getTimeZone();
                        long time = CommonUnit.changeDataToMill(mInfo.hour, mInfo.minute) - (long)RmtApplaction.mTimeDiff;
                        mInfo.hour = CommonUnit.getHourByMill(time);
                        mInfo.minute = CommonUnit.getMinByMill(time);
                    }

                    AcSleepCurvePointInfo info = new AcSleepCurvePointInfo();
                    info.name = mInfo.name;
                    info.hour = mInfo.hour;
                    info.min = mInfo.minute;
                    info.indexInTimerList = mInfo.index;
                    info.tem = Integer.parseInt(params[1]);
                    info.mode = Integer.parseInt(params[2]);
                    info.wind = Integer.parseInt(params[3]);
                    info.acNum = (long)Integer.parseInt(params[4]);
                    return info;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Rebuilds each node's name from its position in the list, its tem, mode, wind and acNum.
     * Example: position 2, tem 24, mode 0, wind 2, acNum 7 gives ".sleep02-24-0-2-7". The list
     * order therefore decides the node index.
     */
    public static void checkInPointName(ArrayList<AcSleepCurvePointInfo> mlist) {
        for(int i = 0; i < mlist.size(); ++i) {
            try {
                ((AcSleepCurvePointInfo)mlist.get(i)).name = String.format(".sleep0%d-%d-%d-%d-%d", new Object[]{Integer.valueOf(i), Integer.valueOf(((AcSleepCurvePointInfo)mlist.get(i)).tem), Integer.valueOf(((AcSleepCurvePointInfo)mlist.get(i)).mode), Integer.valueOf(((AcSleepCurvePointInfo)mlist.get(i)).wind), Long.valueOf(((AcSleepCurvePointInfo)mlist.get(i)).acNum)}).getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Generates fresh IR data for each point from the cloud code file and sets its acNum. It does
     * nothing when the file is missing and only logs without cloud code data. One BLIrdaConState
     * is reused for every point, so every field is reset each time.
     */
    public void checkInPointData(ArrayList<AcSleepCurvePointInfo> mlist, long acNum) {
        if(this.mCloudCodeData == null) {
            Log.e("AC睡眠曲线", "没有传入cloudcodeData-1！");
        } else {
            String codePath = Settings.CON_CODE + File.separator + this.mCloudCodeData.getCodeName();
            BLIrdaConState blIrdaConState = new BLIrdaConState();
            if(FileUtils.checkFileExist(codePath)) {
                AcSleepCurvePointInfo acSleepCurvePointInfo;
                for(Iterator iterator = mlist.iterator(); iterator.hasNext(); acSleepCurvePointInfo.acNum = acNum) {
                    acSleepCurvePointInfo = (AcSleepCurvePointInfo)iterator.next();
                    // A temperature below 16 gives status 0 and any other gives status 1.
                    blIrdaConState.status = acSleepCurvePointInfo.tem < 16?0:1;
                    blIrdaConState.temperature = acSleepCurvePointInfo.tem;
                    blIrdaConState.hour = CommonUnit.getPhoneHour();
                    blIrdaConState.minute = CommonUnit.getPhoneMin();
                    blIrdaConState.mode = acSleepCurvePointInfo.mode;
                    blIrdaConState.wind_speed = acSleepCurvePointInfo.wind;
                    // The phone's current hour and minute are written into the state before each
                    // point is encoded.
                    byte[] data = this.mBLIrdaConLib.irda_low_data_output(codePath, 0, 38, blIrdaConState);
                    acSleepCurvePointInfo.data = data;
                }
            }

        }
    }

    /**
     * Same as the two-argument version, but the points keep their acNum and only the data changes.
     * If acNum is still unknown, it is first looked up in the local database.
     */
    public void checkInPointData(ArrayList<AcSleepCurvePointInfo> mlist) {
        if(this.mCloudCodeData == null) {
            Log.e("AC睡眠曲线", "没有传入cloudcodeData-1！");
        } else {
            //检查获得一个attachedAC的acNum
            if(this.acNum < 0L) {
                this.checkLocalDB();
            }

            String codePath = Settings.CON_CODE + File.separator + this.mCloudCodeData.getCodeName();
            BLIrdaConState blIrdaConState = new BLIrdaConState();
            if(FileUtils.checkFileExist(codePath)) {
                AcSleepCurvePointInfo acSleepCurvePointInfo;
                // The IR data is generated in the for-update clause, so it runs after the state
                // fields below are set for the same point.
                for(Iterator iterator = mlist.iterator(); iterator.hasNext(); acSleepCurvePointInfo.data = this.mBLIrdaConLib.irda_low_data_output(codePath, 0, 38, blIrdaConState)) {
                    acSleepCurvePointInfo = (AcSleepCurvePointInfo)iterator.next();
                    blIrdaConState.status = acSleepCurvePointInfo.tem < 16?0:1;
                    blIrdaConState.temperature = acSleepCurvePointInfo.tem;
                    blIrdaConState.hour = CommonUnit.getPhoneHour();
                    blIrdaConState.minute = CommonUnit.getPhoneMin();
                    blIrdaConState.mode = acSleepCurvePointInfo.mode;
                    blIrdaConState.wind_speed = acSleepCurvePointInfo.wind;
                }
            }

        }
    }
    //检查列表中是否只有pos处的遥控模板与睡眠曲线的acNum一致
    public boolean checkTemp(List<SubIRTableData> mRmTempList, int pos) {
        // A pos beyond the list returns false before any network work is done.
        if(mRmTempList.size() <= pos) {
            return false;
        } else {
            // checkState talks to the device and may rewrite mPointInfos, the device's timer list
            // and the local database before the template check begins.
            int state = this.checkState(this.getmManageDevice(), this.acNum);
            if(state != 101 && state != 103) {
                return false;
            } else {
                int cnt = 0;
                int realPos = 0;
                this.checkLocalDB();
                if(this.mAcSleepCurve == null) {
                    return false;
                } else {
                    int len = mRmTempList.size();
                    for(int i = 0; i < len; ++i) {
                        try {
                            // mCloudCodeData is replaced by each template's cloud code in turn.
                            // After the loop it holds the last one looked up, or null.
                            this.mCloudCodeData = this.mCloudCodeDataDao.queryCloudCodeByTemId(((SubIRTableData)mRmTempList.get(i)).getId());
                            if(this.mCloudCodeData != null) {
                                String mCodePath = Settings.CON_CODE + File.separator + this.mCloudCodeData.getCodeName();
                                if(FileUtils.checkFileExist(mCodePath)) {
                                    BLIrdaConProduct mBLIrdaConProduct = this.mBLIrdaConLib.irda_con_get_info(mCodePath);
                                    if(mBLIrdaConProduct == null) {
                                        return false;
                                    }

                                    int mAcNum = Integer.parseInt(mBLIrdaConProduct.name.substring(mBLIrdaConProduct.name.lastIndexOf("_") + 1));
                                    if(mAcNum == this.mAcSleepCurve.getAc_num()) {
                                        ++cnt;
                                        realPos = i;
                                    }
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            // A product name without a numeric suffix carries no acNum, so the
                            // template is not counted.
                            e.printStackTrace();
                        }
                    }
                    // It returns true only when exactly one template matched and it sits at pos.
                    // For example, matches at 1 and 3 give cnt 2, which returns false.
                    return cnt == 1?realPos == pos:false;
                }
            }
        }
    }

    /**
     * Fetches the device timer list and classifies the curve. 101 means all five nodes are present
     * for this acNum, 103 means all five are present for another number, 102 means they are
     * incomplete (dot-named timers are then deleted), and 104 means the fetch or parse failed.
     * With all five present, the nodes also go into mPointInfos and the database.
     */
    private int checkState(ManageDevice manageDevice, long acNum) {
        boolean[] nodeFlag = new boolean[5];
        Arrays.fill(nodeFlag, false);
        byte[] getTimersData = this.mBlNetworkDataParse.BLRM2GetTimerTaskListBytes();
        SendDataResultInfo resultData = this.sendData(this.mManageDevice, getTimersData);
        // A positive non-zero result code does not update the list. It falls through and
        // classifies the cached timer list instead.
        if(resultData != null) {
            if(resultData.resultCode == 0) {
            	//获得设备上所有的定时任务
                BLRM2TimerConfig blrm2TimerConfig;
                if(manageDevice.getDeviceType() == 10039) {
                    blrm2TimerConfig = this.mBlNetworkDataParse.BLRmMIniTimerTaskListResultParse(resultData.data);
                } else {
                    blrm2TimerConfig = this.mBlNetworkDataParse.BLRM2TimerTaskListResultParse(resultData.data);
                }
                // The fresh list is stored on the global control device, and mManageDevice is then
                // pointed at that same object.
                RmtApplaction.mControlDevice.setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
                this.mManageDevice = RmtApplaction.mControlDevice;
            } else if(resultData.resultCode < 0) {
                return 104;
            }
            List<AcSleepCurvePointInfo> list = new ArrayList<AcSleepCurvePointInfo>();
            ArrayList<BLRM2TimerTaskInfo> timerList = new ArrayList<BLRM2TimerTaskInfo>(this.mManageDevice.getRm2TimerTaskInfoList());  //重新获得定时任务对应的list
            int len = timerList.size();
            String nodeName = "";
            for(int i = 0; i < len; ++i) {
                try {
                    nodeName = (new String(((BLRM2TimerTaskInfo)timerList.get(i)).name, "utf-8")).trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if(!TextUtils.isEmpty(nodeName) && isNameMatch(nodeName)) {
                    try {
                        // Characters 0–6 are ".sleep0", so character 7 is the node index digit.
                        // The name pattern allows only 0–4, which keeps nodeFlag in range.
                        int index = Integer.parseInt(nodeName.substring(7, 8));
                        nodeFlag[index] = true;
                        AcSleepCurvePointInfo info = this.parsePointFromTimerTaskInfo((BLRM2TimerTaskInfo)timerList.get(i), true);
                        list.add(info);
                    } catch (NumberFormatException e) {
                        e.getStackTrace();
                        return 104;
                    } catch (IndexOutOfBoundsException e) {
                        e.getStackTrace();
                        return 104;
                    } catch (IllegalArgumentException e) {
                        e.getStackTrace();
                        return 104;
                    }
                }
            }

            // A duplicate index sets the same flag twice but adds another point, so the list size
            // no longer equals NODE_CNT and the curve counts as incomplete.
            if(nodeFlag[0] && nodeFlag[1] && nodeFlag[2] && nodeFlag[3] && nodeFlag[4] && list.size() == NODE_CNT) {
                if(this.mPointInfos == null) {
                    this.mPointInfos = new ArrayList<AcSleepCurvePointInfo>();
                }

                this.mPointInfos.clear();
                this.mPointInfos.addAll(list);
                this.updateLocalDB(this.mPointInfos);
                // Only node 0's ac number is compared with the requested one.
                return acNum == (long)((AcSleepCurvePointInfo)list.get(0)).acNum?101:103;
            } else {
                // An incomplete curve is removed from the device so a later send starts from an
                // empty set. The deletion result is not checked.
                this.deleteFromDevice();
                return 102;
            }
        } else {
            return 104;
        }
    }

    /**
     * Sends one command, retrying up to three times with a one-second pause when the result code
     * is -7 or -103. Device types 10002 and 10039 use sendData and type 10000 uses oldSendData.
     * Any other type gets null without any send.
     */
    private SendDataResultInfo sendData(ManageDevice mCotrolDevicel, byte[] data) {
        int failNum = 0;
        SendDataResultInfo resultInfo = null;
        for(failNum = 0; failNum < 3; ++failNum) {
            if((RmtApplaction.mBlNetworkUnit == null)) {
                return null;
            }

            if (mCotrolDevicel.getDeviceType() != 10002 && mCotrolDevicel.getDeviceType() != 10039) {
                if (mCotrolDevicel.getDeviceType() == 10000) {
                    resultInfo = RmtApplaction.mBlNetworkUnit.oldSendData(mCotrolDevicel.getDeviceMac(), data, (short) 101, this.sec1, this.sec2, this.repeatCount);
                }
            } else {
                resultInfo = RmtApplaction.mBlNetworkUnit.sendData(mCotrolDevicel.getDeviceMac(), data, this.sec1, this.sec2, this.repeatCount);
            }
            // A null result or any other code ends the loop at once, so only those two codes are
            // retried.
            if (resultInfo == null || (resultInfo != null && resultInfo.resultCode != -7 && resultInfo.resultCode != -103)) {
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return resultInfo;
    }

    public ManageDevice getmManageDevice() {
        return this.mManageDevice;
    }

    public void setmManageDevice(ManageDevice mManageDevice) {
        this.mManageDevice = mManageDevice;
    }

    public long getAcNum() {
        return this.acNum;
    }

    public void setAcNum(long acNum) {
        this.acNum = acNum;
    }


    public CloudCodeData getCloudCodeData() {
        return this.mCloudCodeData;
    }

    public void setCloudCodeData(CloudCodeData mCloudCodeData) {
        this.mCloudCodeData = mCloudCodeData;
    }

    /**
     * Only acts when the saved setting differs from the requested one, so repeated calls do not
     * restart or stop the push service again.
     */
    public void setPushEnabled(boolean enable) {
        if(enable && !this.mSettingUnit.isPushMessage()) {
            this.mSettingUnit.setPushMessage(true);
            JPushInterface.resumePush(this.mContext);
        } else if(!enable && this.mSettingUnit.isPushMessage()) {
            this.mSettingUnit.setPushMessage(false);
            JPushInterface.stopPush(this.mContext);
        }

    }

    public boolean isPushEnabled() {
        return this.mSettingUnit.isPushMessage();
    }

    /**
     * Sent as the terminal name when SetPushTask updates the terminal info.
     */
    private String getPhoneName() {
        return Build.BRAND + Build.MODEL;
    }

    /**
     * Receives either a QuerryResult code, 0 for success, a negative error code, or the raw push
     * flag from GetPushTask.
     */
    public interface AcSleepCallBack {
        void onSuccess(int result);
    }

    /**
     * Reads the push flag of this phone's terminal on the device. It reports back only when the
     * user has not cancelled the dialog.
     */
    class GetPushTask extends AsyncTask<Void, Void, Integer> {
        private MyProgressDialog myProgressDialog;
        private AcSleepCurveUnit.AcSleepCallBack mAcSleepCallBack;
        boolean cancel = false;

        public GetPushTask(AcSleepCurveUnit.AcSleepCallBack mAcSleepCallBack) {
            this.mAcSleepCallBack = mAcSleepCallBack;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(R.string.querying);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    GetPushTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected Integer doInBackground(Void... params) {
            // Runs on the serial AsyncTask executor, because toggle starts it with execute().
            TerminalInfoList terminalInfoList = RmtApplaction.mBlNetworkUnit.getTerminalList(AcSleepCurveUnit.this.mManageDevice.getDeviceMac());
            if (terminalInfoList == null) {
                // A failed list fetch reports 1, the same as push being enabled.
                return 1;
            } else {
                Iterator iterator;
                TerminalInfo info;
                if (terminalInfoList.terminalList != null) {
                    iterator = terminalInfoList.terminalList.iterator();

                    while (iterator.hasNext()) {
                        info = (TerminalInfo) iterator.next();
                        if (info.terminal_id == AcSleepCurveUnit.this.mManageDevice.getTerminalId()) {
                            return info.push_enable;
                        }
                    }
                }

                // No terminal matching this phone's terminal id counts as push disabled.
                return 0;
            }
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                this.mAcSleepCallBack.onSuccess(result.intValue());
            }
        }
    }

    /**
     * Result codes shared by checkState, ToggleTask and ChangeIdTask. They sit above the 0 used
     * for success and the negative codes that ErrCodeParseUnit turns into messages.
     */
    public class QuerryResult {
        public static final int STATE_ON = 101;
        public static final int STATE_OFF = 102;
        public static final int STATE_ID_NOT_MATCH = 103;
        public static final int STATE_FAIL = 104;
        public static final int STATE_TIMER_NOT_ENOUGH = 105;
        public static final int NO_LOCAL_DB = 106;

        public QuerryResult() {
        }
    }

    /**
     * Reports the curve state through checkState. If the snapshot taken at construction holds
     * fewer than five timers, it clears dot-named timers and reports 102 without querying the
     * device.
     */
    class QueryTask extends AsyncTask<Void, Void, Integer> {
        long acNum;
        MyProgressDialog myProgressDialog;
        AcSleepCurveUnit.AcSleepCallBack mCallBack;
        boolean cancel = false;

        public QueryTask(long acNum, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
            this.mCallBack = mCallBack;
            this.acNum = acNum;
            // The snapshot is taken on the thread that builds the task, before any network
            // refresh.
            AcSleepCurveUnit.this.mRm2TimerTaskList = new ArrayList<BLRM2TimerTaskInfo>(AcSleepCurveUnit.this.getmManageDevice().getRm2TimerTaskInfoList());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(R.string.query_state);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    QueryTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected Integer doInBackground(Void... params) {
            Integer integer;
            if(AcSleepCurveUnit.this.mRm2TimerTaskList.size() < AcSleepCurveUnit.NODE_CNT) {
                AcSleepCurveUnit.this.deleteFromDevice();
                integer = Integer.valueOf(102);
            } else {
                //从设备获取定时任务并更新本地数据库的
                integer = Integer.valueOf(AcSleepCurveUnit.this.checkState(AcSleepCurveUnit.this.getmManageDevice(), this.acNum));
            }

            return integer;
        }

        protected void onPostExecute(Integer result) {
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                if(this.mCallBack != null) {
                    this.mCallBack.onSuccess(result.intValue());
                }
            }

        }
    }

    /**
     * Switches the curve on or off based on the state checkState reports. Switching on with state
     * 102 rebuilds the five nodes from the local database under this task's acNum and sends them.
     */
    class ToggleTask extends AsyncTask<Void, Void, SendDataResultInfo> {
        long acNum;
        boolean isOn;
        boolean cancel = false;
        MyProgressDialog myProgressDialog;
        AcSleepCurveUnit.AcSleepCallBack mCallBack;

        public ToggleTask(long acNum, boolean isOn, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
            this.mCallBack = mCallBack;
            this.acNum = acNum;
            this.isOn = isOn;
            AcSleepCurveUnit.this.mRm2TimerTaskList = new ArrayList<BLRM2TimerTaskInfo>(AcSleepCurveUnit.this.getmManageDevice().getRm2TimerTaskInfoList());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(this.isOn?R.string.rm_ac_sleep_open_dialog:R.string.rm_ac_sleep_close_dialog);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    ToggleTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected SendDataResultInfo doInBackground(Void... params) {
            SendDataResultInfo resultData = new SendDataResultInfo();
            // The count is taken from the snapshot made in the constructor. This happens before
            // checkState refreshes the device's timer list.
            int len = AcSleepCurveUnit.this.mRm2TimerTaskList.size();
            int currentState = AcSleepCurveUnit.this.checkState(AcSleepCurveUnit.this.getmManageDevice(), this.acNum);
            if(this.isOn) {
                // When the device holds a complete curve for another ac number, switching on stops
                // with 103 and leaves the device unchanged.
                if(currentState == 103) {
                    resultData.resultCode = 103;
                    return resultData;
                }

                if(currentState == 102) {
                    // Example: a type 10002 device with 11 timers in the snapshot has 11 > 15 - 5,
                    // so it gets 105. A type 10039 device is refused from 10 timers on.
                    if(AcSleepCurveUnit.this.getmManageDevice().getDeviceType() == 10002 && len > 15 - AcSleepCurveUnit.NODE_CNT || AcSleepCurveUnit.this.getmManageDevice().getDeviceType() == 10039 && len > 14 - AcSleepCurveUnit.NODE_CNT) {
                        resultData.resultCode = 105;
                        return resultData;
                    }

                    // If nothing is stored for this acNum, mAcSleepCurve becomes null and the task
                    // returns 106.
                    AcSleepCurveUnit.this.checkLocalDB(this.acNum);
                    if(AcSleepCurveUnit.this.mAcSleepCurve != null) {
                        // The nodes are relabelled with this task's acNum, given fresh IR data and
                        // renamed again before sending.
                        AcSleepCurveUnit.this.mPointInfos = AcSleepCurveUnit.getPointListFromSleepCurve(AcSleepCurveUnit.this.mAcSleepCurve, this.acNum);
                        AcSleepCurveUnit.this.checkInPointData(AcSleepCurveUnit.this.mPointInfos, this.acNum);
                        AcSleepCurveUnit.checkInPointName(AcSleepCurveUnit.this.mPointInfos);
                        resultData = AcSleepCurveUnit.this.sendSleepCurve(AcSleepCurveUnit.this.mPointInfos);
                        return resultData;
                    }

                    resultData.resultCode = QuerryResult.NO_LOCAL_DB;
                    return resultData;
                }

                // The curve is already on, so success is reported without sending anything.
                if(currentState == 101) {
                    resultData.resultCode = 0;
                    return resultData;
                }
            } else {
                // The curve is already off, so success is reported without sending anything.
                if(currentState == 102) {
                    resultData.resultCode = 0;
                    return resultData;
                }

                if(currentState == 101) {
                    resultData = AcSleepCurveUnit.this.deleteFromDevice();
                    return resultData;
                }
            }

            // Reached for state 104, for state 103 when switching off, and for any other code.
            resultData.resultCode = 104;
            return resultData;
        }

        /**
         * A zero result shows the success toast. Positive codes such as 103, 105 or 106 show no
         * toast here but still reach the callback, and negative codes are shown as error text.
         */
        protected void onPostExecute(SendDataResultInfo resultData) {
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                if(resultData != null) {
                    if(resultData.resultCode == 0) {
                        if(this.isOn) {
                            CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.rm_ac_sleep_open_succ);
                        } else {
                            CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.rm_ac_sleep_close_succ);
                        }

                        // Only a result carrying data refreshes the device's timer list and the
                        // database. A 0 from "already on/off" carries no data and skips this.
                        if(resultData.data != null) {
                            BLRM2TimerConfig blrm2TimerConfig;
                            if(RmtApplaction.mControlDevice.getDeviceType() == 10039) {
                                blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRmMIniTimerTaskListResultParse(resultData.data);
                            } else {
                                blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRM2TimerTaskListResultParse(resultData.data);
                            }

                            RmtApplaction.mControlDevice.setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
                            // updateLocalDB(AcSleepCurve) leaves mAcSleepCurve holding the
                            // converted stored-time curve.
                            AcSleepCurveUnit.this.updateLocalDB(AcSleepCurveUnit.this.mAcSleepCurve);
                        }
                    } else if(resultData.resultCode < 0) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, ErrCodeParseUnit.parser(AcSleepCurveUnit.this.mContext, resultData.resultCode));
                    }

                    if(this.mCallBack != null) {
                        this.mCallBack.onSuccess(resultData.resultCode);
                    }
                } else {
                    CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.err_network);
                }
            }
        }
    }

    /**
     * Sets this phone's terminal push flag on the device to params[0]. The callback is only called
     * when the device returns 0; any other result shows a "set failed" toast.
     */
    class SetPushTask extends AsyncTask<Integer, Void, Integer> {
        MyProgressDialog myProgressDialog;
        private AcSleepCurveUnit.AcSleepCallBack mAcSleepCallBack;
        boolean cancel = false;

        public SetPushTask(AcSleepCurveUnit.AcSleepCallBack mAcSleepCallBack) {
            this.mAcSleepCallBack = mAcSleepCallBack;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(R.string.setting);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    SetPushTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected Integer doInBackground(Integer... params) {
            // params[0] must be present, because toggle's path passes 0 to turn push off before
            // switching the curve on.
            return Integer.valueOf(RmtApplaction.mBlNetworkUnit.updateTerminalInfo(AcSleepCurveUnit.this.mManageDevice.getDeviceMac(), AcSleepCurveUnit.this.mManageDevice.getTerminalId(), AcSleepCurveUnit.this.getPhoneName(), params[0].intValue()));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                if(result.intValue() == 0) {
                    this.mAcSleepCallBack.onSuccess(result.intValue());
                } else {
                    CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.set_failed);
                }
            }
        }
    }

    /**
     * Sends a caller-supplied point list with sendSleepCurve. The list must already carry names,
     * ac numbers and times in in-memory form.
     */
    class SendTask extends AsyncTask<Void, Void, SendDataResultInfo> {
        ArrayList<AcSleepCurvePointInfo> mlist;
        /**
         * 0 means add and any other value means update. The value only changes the dialog and
         * toast text.
         */
        int type = 0;
        MyProgressDialog myProgressDialog;
        AcSleepCurveUnit.AcSleepCallBack mCallBack;
        boolean cancel = false;

        public SendTask(ArrayList<AcSleepCurvePointInfo> mlist, AcSleepCurveUnit.AcSleepCallBack mCallBack, int type) {
            this.mCallBack = mCallBack;
            this.mlist = mlist;
            this.type = type;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(this.type == 0?R.string.rm_ac_sleep_adding_dialog:R.string.rm_ac_sleep_updating_dialog);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    SendTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected SendDataResultInfo doInBackground(Void... params) {
            // sendSleepCurve changes the list's times to device time and replaces its IR data.
            return AcSleepCurveUnit.this.sendSleepCurve(this.mlist);
        }

        /**
         * On success the returned data is parsed as the new timer list of the global control
         * device, and the points are saved.
         */
        protected void onPostExecute(SendDataResultInfo resultData) {
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                if(resultData != null) {
                    if(resultData.resultCode == 0) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, this.type == 0?R.string.rm_ac_sleep_add_succ:R.string.rm_ac_sleep_update_succ);
                        BLRM2TimerConfig blrm2TimerConfig;
                        if(RmtApplaction.mControlDevice.getDeviceType() == 10039) {
                            blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRmMIniTimerTaskListResultParse(resultData.data);
                        } else {
                            blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRM2TimerTaskListResultParse(resultData.data);
                        }

                        RmtApplaction.mControlDevice.setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
                        // The list now holds device-shifted times, because getTimerFromPoint
                        // changed each point during sending.
                        AcSleepCurveUnit.this.updateLocalDB(this.mlist);
                    } else if(resultData.resultCode < 0) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, ErrCodeParseUnit.parser(AcSleepCurveUnit.this.mContext, resultData.resultCode));
                    }

                    if(this.mCallBack != null) {
                        this.mCallBack.onSuccess(resultData.resultCode);
                    }
                } else {
                    CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.err_network);
                }
            }

        }
    }

    /**
     * Removes the curve from the device and, only when that succeeds, from the database.
     */
    class DeleteTask extends AsyncTask<Void, Void, SendDataResultInfo> {
        MyProgressDialog myProgressDialog;
        AcSleepCurveUnit.AcSleepCallBack mCallBack;
        boolean cancel = false;

        public DeleteTask(AcSleepCurveUnit.AcSleepCallBack mCallBack) {
            this.mCallBack = mCallBack;
            AcSleepCurveUnit.this.mRm2TimerTaskList = new ArrayList<BLRM2TimerTaskInfo>(AcSleepCurveUnit.this.getmManageDevice().getRm2TimerTaskInfoList());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(R.string.rm_ac_sleep_delete_dialog);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    DeleteTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected SendDataResultInfo doInBackground(Void... params) {
            // Uses the timer list cached on mManageDevice, not the snapshot taken in the
            // constructor.
            return AcSleepCurveUnit.this.deleteFromDevice();
        }

        protected void onPostExecute(SendDataResultInfo resultData) {
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                if(resultData != null) {
                    if(resultData.resultCode == 0) {
                    	//设备上的睡眠曲线删除成功后，同时删除本地数据库中的相关数据
                        AcSleepCurveUnit.this.deleteFromDB();
                        if(resultData.data != null) {
                            BLRM2TimerConfig blrm2TimerConfig;
                            if(RmtApplaction.mControlDevice.getDeviceType() == 10039) {
                                blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRmMIniTimerTaskListResultParse(resultData.data);
                            } else {
                                blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRM2TimerTaskListResultParse(resultData.data);
                            }

                            RmtApplaction.mControlDevice.setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
                        }
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.rm_ac_sleep_delete_succ);
                    } else if(resultData.resultCode < 0) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, ErrCodeParseUnit.parser(AcSleepCurveUnit.this.mContext, resultData.resultCode));
                    }

                    if(this.mCallBack != null) {
                        this.mCallBack.onSuccess(resultData.resultCode);
                    }
                } else {
                    CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.err_network);
                }
            }

        }
    }
    
    /**
     * Resends the stored curve under a new ac number. The constructor loads and relabels the
     * points on the calling thread, so doInBackground only generates data, renames and sends.
     */
    class ChangeIdTask extends AsyncTask<Void, Void, SendDataResultInfo> {
        long acNum;
        ManageDevice mManageDevice;
        AcSleepCurveUnit.AcSleepCallBack mCallBack;
        MyProgressDialog myProgressDialog;
        boolean cancel = false;

        public ChangeIdTask(long acNum, AcSleepCurveUnit.AcSleepCallBack mCallBack) {
            this.mCallBack = mCallBack;
            this.acNum = acNum;
            // checkLocalDB queries with the unit's current acNum, not the new one, so it finds the
            // curve stored under the old number.
            AcSleepCurveUnit.this.checkLocalDB();
            AcSleepCurveUnit.this.mPointInfos = AcSleepCurveUnit.getPointListFromSleepCurve(AcSleepCurveUnit.this.mAcSleepCurve, acNum);
            AcSleepCurveUnit.this.mRm2TimerTaskList = new ArrayList<BLRM2TimerTaskInfo>(AcSleepCurveUnit.this.getmManageDevice().getRm2TimerTaskInfoList());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.myProgressDialog = MyProgressDialog.createDialog(AcSleepCurveUnit.this.mContext);
            this.myProgressDialog.setMessage(R.string.rm_ac_sleep_updating_dialog);
            this.myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    ChangeIdTask.this.cancel = true;
                }
            });
            this.myProgressDialog.show();
        }

        protected SendDataResultInfo doInBackground(Void... params) {
            // A null mPointInfos means no curve was found in the constructor, which is reported as
            // 106.
            if(AcSleepCurveUnit.this.mPointInfos == null) {
                SendDataResultInfo resultData = new SendDataResultInfo();
                resultData.resultCode = QuerryResult.NO_LOCAL_DB;
                return resultData;
            }

            // Sets every node's acNum to the new number before the names are rebuilt from it.
            AcSleepCurveUnit.this.checkInPointData(AcSleepCurveUnit.this.mPointInfos, this.acNum);
            AcSleepCurveUnit.checkInPointName(AcSleepCurveUnit.this.mPointInfos);
            return AcSleepCurveUnit.this.sendSleepCurve(AcSleepCurveUnit.this.mPointInfos);
        }

        /**
         * On success the device's timer list is refreshed and the relabelled points are saved.
         * updateLocalDB reuses the row id only when a row already exists under the new ac number.
         */
        protected void onPostExecute(SendDataResultInfo resultData) {
            this.myProgressDialog.dismiss();
            if(!this.cancel) {
                if(resultData != null) {
                    if(resultData.resultCode == 0) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.rm_ac_sleep_update_succ);
                        BLRM2TimerConfig blrm2TimerConfig;
                        if(RmtApplaction.mControlDevice.getDeviceType() == 10039) {
                            blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRmMIniTimerTaskListResultParse(resultData.data);
                        } else {
                            blrm2TimerConfig = AcSleepCurveUnit.this.mBlNetworkDataParse.BLRM2TimerTaskListResultParse(resultData.data);
                        }

                        RmtApplaction.mControlDevice.setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
                        AcSleepCurveUnit.this.updateLocalDB(AcSleepCurveUnit.this.mPointInfos);
                    } else if(resultData.resultCode < 0) {
                        CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, ErrCodeParseUnit.parser(AcSleepCurveUnit.this.mContext, resultData.resultCode));
                    }

                    if(this.mCallBack != null) {
                        this.mCallBack.onSuccess(resultData.resultCode);
                    }
                } else {
                    CommonUnit.toastShow(AcSleepCurveUnit.this.mContext, R.string.err_network);
                }
            }

        }
    }
}
