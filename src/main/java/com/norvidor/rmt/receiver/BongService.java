/*
 * Is started with a trigger value, finds the entries bound to it and sends a switch command to
 * each device they name. onStartCommand stores the trigger and start id and calls init. init opens
 * the helper and DAOs, queries the BongData list, brings up the network unit shared through
 * RmtApplaction.d and launches ExecutBongTask. The task walks each entry's content rows off the
 * main thread, registers each device and sends it control bytes built from the row's action. It
 * then stops the service for its own start id, and onDestroy releases the helper.
 */
package com.norvidor.rmt.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkunit.BLNetworkUnit;

import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.DeviceType;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.BongContentDataDao;
import com.norvidor.rmt.db.dao.BongDataDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.BongContentData;
import com.norvidor.rmt.db.data.BongData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

public class BongService extends Service {

    /**
     * The field initialiser runs once the Service object exists, so this simply holds the service
     * as its own context.
     */
    private Context        mContext = this;
    private int            bongAction;
    private int            mStartId;
    public DatabaseHelper  mHelper;

    private BLNetworkDataParse  mBlNetworkDataParse;
    private BongDataDao         mBongDataDao;
    private BongContentDataDao  mBongContentDataDao;
    private ManageDeviceDao     mManageDeviceDao;
    private List<BongData>      mBongDataList;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        if (intent != null && "com.glzjin.openbong.event".equals(intent.getAction())) {
            
            // Each accepted start overwrites the trigger and start id, and init reads them right
            // away, so the query uses this start's trigger.
            bongAction = intent.getExtras().getInt("INTENT_ACTION");
            mStartId = startId;
            
            init();
            
        }
        // Not sticky: a restart brings a null intent, which sends nothing.
        return START_NOT_STICKY;
    }

    /**
     * The helper and DAOs are created only when null, so repeated starts in one service instance
     * reuse them until onDestroy.
     */
    private void init() {
        mBlNetworkDataParse = BLNetworkDataParse.getInstance();
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
        }
        try {
            
            if (mBongDataDao == null) {
                mBongDataDao = new BongDataDao(mHelper);
            }
            if(mBongContentDataDao==null){
                mBongContentDataDao = new BongContentDataDao(mHelper);
            }
            
            if (mManageDeviceDao == null) {
                mManageDeviceDao = new ManageDeviceDao(mHelper);
            }
            
            mBongDataList= this.mBongDataDao.queryBongDataByBongTrigger(bongAction);
            // An empty list still starts the task, which finds nothing and just stops the service;
            // a null list starts no task and issues no stopSelf for this start.
            if(mBongDataList!=null){
                // The network unit has to exist before the task runs, because initDevice calls
                // addDevice on RmtApplaction.d directly.
                initNetWork();
                new ExecutBongTask().execute();
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the unit on first use and otherwise restarts its network; the instance sits in a
     * static field shared with the rest of the application.
     */
    private void initNetWork() {
        if (RmtApplaction.d == null) {
            RmtApplaction.d = BLNetworkUnit.getInstanceBlNetworkUnit(mContext);
        } else {
            RmtApplaction.d.networkRestart();
        }
    }
    
    /**
     * The device is registered, after conversion by RmtApplaction.toScanDevice, before any data is
     * sent to its MAC.
     */
    private void initDevice(ManageDevice device) {
        RmtApplaction.d.addDevice(RmtApplaction.toScanDevice(device));
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the single getHelper call made in init.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
    
    
    private class ExecutBongTask extends AsyncTask<Void, Void, Void>{

        // The start this task serves: the service stops after it unless a later start came in.
        private final int startId = mStartId;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The walk is nested: each entry's content rows are fetched by entry id, then each
                // row's device by its device id, and rows whose device is not found are skipped.
                for(BongData data : mBongDataList){
                    if(data != null){
                       List<BongContentData> contentDataList = mBongContentDataDao.queryBongContentByBongId(data.getId());
                       if(contentDataList != null){
                           for(BongContentData contentData : contentDataList){
                              ManageDevice ma = mManageDeviceDao.queryForId(contentData.getDeviceId());
                              if(ma != null){
                                  initDevice(ma);
                                  // Switch types that take the action value directly as the switch state
                                  if(ma.getDeviceType() == DeviceType.SP2 || ma.getDeviceType() == 0x2719
                                          || ma.getDeviceType() == 0x271a || ma.getDeviceType() == DeviceType.SP_MINI
                                          || ma.getDeviceType() == DeviceType.SP_MINI_V2 || ma.getDeviceType() == 0x753e
                                          || ma.getDeviceType() == DeviceType.SP_MINI_PLUS
                                          || (ma.getDeviceType() > DeviceType.SP_MINI2_OEM_MIN && ma.getDeviceType() < DeviceType.SP_MINI2_OEM_MAX)){
                                     // For these types the row's action, cast to int, goes
                                     // straight into the switch bytes, so action 1 gives
                                     // BLSP2SwitchControlBytes(1); the OEM range test is strict,
                                     // so types equal to either bound fall through to the next
                                     // branch.
                                     byte[] mData = mBlNetworkDataParse.BLSP2SwitchControlBytes((int) contentData.getAction());
                                     if(RmtApplaction.d != null){
                                        // Both device families send with the same trailing
                                        // arguments 1, 3, 2.
                                        RmtApplaction.d.sendData(ma.getDeviceMac(), mData, 1, 3, 2);
                                     }
                                  }else if(ma.getDeviceType() ==  DeviceType.SP_MINI_CC){
                                      // SP mini: map the action to its own control code
                                      byte[] mData = null;
                                      // Actions 0 and 3 swap codes (0 sends 3 and 3 sends 0),
                                      // while 1 and 2 pass through unchanged; the second argument
                                      // is always 0.
                                      switch ((int) contentData.getAction()) {
                                      case 0:
                                          mData = mBlNetworkDataParse.BLSPminiSwitchControlBytes(3, 0);
                                          break;
                                      case 1:
                                          mData = mBlNetworkDataParse.BLSPminiSwitchControlBytes(1, 0);
                                          break;
                                      case 2:
                                          mData = mBlNetworkDataParse.BLSPminiSwitchControlBytes(2, 0);
                                          break;
                                      case 3:
                                          mData = mBlNetworkDataParse.BLSPminiSwitchControlBytes(0, 0);
                                          break;
                                     }
                                     if(RmtApplaction.d != null){
                                         RmtApplaction.d.sendData(ma.getDeviceMac(), mData, 1, 3, 2);
                                      }
                                      
                                  }
                              }
                           }
                       }
                    }
                    
                }
            } catch (SQLException e) {
                // A database failure ends the walk early, but the task still returns, so
                // onPostExecute still stops the service.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // stopSelf with the captured id has no effect if a newer start has arrived since, so a
            // later trigger's task is not cut off; the task holding the latest id stops the
            // service.
            stopSelf(startId);
        }
        
    }

}
