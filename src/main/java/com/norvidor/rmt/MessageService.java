/*
 * Turns quick-card button intents into device commands sent over the shared MessageHelper, and
 * turns command replies into broadcasts or toasts. Each start makes sure a listener, settings and
 * a helper exist. If the helper is not yet connected, handling of the intent waits for its connect
 * callback; otherwise it runs at once. processIntent reads the stored quick-card info, looks the
 * button id up in actionMap and sends either a switch state or an RmType index as JSON. Replies
 * arrive in dataReceived, which rebroadcasts SP state and cloud AC data or toasts the reply
 * message.
 */
package com.norvidor.rmt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torsazo.android.wearable.MessageEvent;

import java.util.HashMap;

public class MessageService extends Service {
    /**
     * Created on the first start of each service instance and reused by its later starts, so
     * removeListener matches by the same identity. onDestroy clears it for the next instance.
     */
    public static MessageHelper.DataListener mDataListener;
    private MessageHelper messageHelper;
    private SettingUnit mSettingUnit;
    private QuickCardInfo mQuickCardInfo;
    private Intent mIntent;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Maps quick-card button view ids, read from intent extras, to a category and action; it is
     * filled once when the class loads.
     */
    private static HashMap<Integer, ActionData> actionMap = new HashMap<Integer, ActionData>();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder with no methods, so binding gives clients nothing to call; the
        // service is driven through onStartCommand.
        return new Binder();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (mDataListener == null) {
            mDataListener = new MessageHelper.DataListener() {
                @Override
                public void onDataReceived(MessageEvent messageEvent) {
                    dataReceived(messageEvent);
                }
            };
        }

        mIntent = intent;
        if (mSettingUnit == null) {
            mSettingUnit = new SettingUnit(MessageService.this);
        }

        // The helper is process-wide, so this service shares its connection and listener list with
        // other users of getMessageHelper.
        if (messageHelper == null) {
            messageHelper = MessageHelper.getMessageHelper(MessageService.this);
        }

        if (!messageHelper.isConnected()) {
            // connect keeps this callback only if no other is pending; if one is, this intent gets
            // no processing from this start.
            messageHelper.connect(new MessageHelper.ConnectionCallback() {

                @Override
                public void onConnected() {
                    processIntent(intent);
                }
            });
            // The listener is added right after the connect starts, so replies to commands sent
            // from the connect callback are already delivered.
            messageHelper.addListener(mDataListener);
        } else {
            // Clearing first keeps a single copy of the listener, so repeated starts do not
            // deliver each reply twice.
            messageHelper.removeAllListener();
            messageHelper.addListener(mDataListener);
            processIntent(intent);
        }
        // START_STICKY lets the system recreate the service after it is killed.
        return START_STICKY;
    }

    // 静态初始化actionMap
    static {
        // Keys are resource ids. The SP entries use the ActionData constants, and the rest repeat
        // their values as literals that processIntent compares against.
        actionMap.put(R.id.quick_card_switch_on, new ActionData(ActionData.CATEGORY_SP, ActionData.ACTION_SP_SWITCH_ON));
        actionMap.put(R.id.quick_card_switch_off, new ActionData(ActionData.CATEGORY_SP, ActionData.ACTION_SP_SWITCH_OFF));

        actionMap.put(R.id.quick_card_cloud_ac_switch_on, new ActionData("CLOUD_AC", "cloud_ac_switch"));
        actionMap.put(R.id.quick_card_add_temp, new ActionData("CLOUD_AC", "cloud_ac_temp_add"));
        actionMap.put(R.id.quick_card_red_temp, new ActionData("CLOUD_AC", "cloud_ac_temp_red"));
        actionMap.put(R.id.quick_card_add_wind, new ActionData("CLOUD_AC", "cloud_ac_wind_add"));
        actionMap.put(R.id.quick_card_red_wind, new ActionData("CLOUD_AC", "cloud_ac_wind_red"));
        actionMap.put(R.id.quick_card_btn_cold, new ActionData("CLOUD_AC", "cloud_ac_mode_cool"));
        actionMap.put(R.id.quick_card_btn_hot, new ActionData("CLOUD_AC", "cloud_ac_mode_hot"));

        actionMap.put(R.id.quick_card_btn_tv_power, new ActionData("TV", "tv_switch"));
        actionMap.put(R.id.quick_card_btn_vol_add, new ActionData("TV", "tv_VOL_UP"));
        actionMap.put(R.id.quick_card_btn_vol_reduce, new ActionData("TV", "tv_VOL_DOWN"));
        actionMap.put(R.id.quick_card_btn_channel_add, new ActionData("TV", "tv_CAL_UP"));
        actionMap.put(R.id.quick_card_btn_channel_reduce, new ActionData("TV", "tv_CAL_DOWN"));

        actionMap.put(R.id.quick_card_first_on, new ActionData("TC", "tc_first_on"));
        actionMap.put(R.id.quick_card_first_off, new ActionData("TC", "tc_first_off"));

        actionMap.put(R.id.quick_card_second_on, new ActionData("TC", "tc_second_on"));
        actionMap.put(R.id.quick_card_second_off, new ActionData("TC", "tc_second_off"));

        actionMap.put(R.id.quick_card_three_on, new ActionData("TC", "tc_third_on"));
        actionMap.put(R.id.quick_card_three_off, new ActionData("TC", "tc_third_off"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // disconnect waits for any pending send to finish. removeListener then stops replies from
        // reaching this destroyed service and unregisters the helper from MessageApi once no
        // listener is left.
        messageHelper.disconnect();
        messageHelper.removeListener(mDataListener);
        mDataListener = null;
    }

    private void processIntent(Intent intent) {
        // A service recreated under START_STICKY is started again with a null intent: no button.
        if (mSettingUnit.getQuickCardInfo() != null && intent != null) {
            // Quick-card info is stored as a JSON string and parsed anew for each handled intent.
            mQuickCardInfo = JSON.parseObject(mSettingUnit.getQuickCardInfo(), QuickCardInfo.class);

            if (intent.getAction().equals("com.norvidor.rmt.SP_BUTTON")) {
                // A missing extra reads as 0, which no resource id equals, so nothing is sent.
                int code = intent.getIntExtra("sp_type", 0);
                ActionData action = actionMap.get(code);
                if (action != null) {
                    // Any mapped SP button toggles the stored state rather than using its own
                    // on/off action: a stored spState of 1 sends 0, and any other value sends 1.
                    if (mQuickCardInfo.getSpState() == 1) {
                        spControlData(0);
                    } else {
                        spControlData(1);
                    }

                }
            } else if (intent.getAction().equals("com.norvidor.rmt.CLOUD_AC_BUTTON")) {
                int code = intent.getIntExtra("cloud_ac_type", 0);
                ActionData action = actionMap.get(code);

                if (action != null) {
                    // Each action string is matched to the RmType index sent to the device; an
                    // action that matches no branch sends nothing.
                    if (action.action.equals("cloud_ac_switch")) {
                        rmControlData(RmType.AcIndex.ON);
                    } else if (action.action.equals("cloud_ac_temp_add")) {
                        rmControlData(RmType.AcIndex.TEMP_ADD);
                    } else if (action.action.equals("cloud_ac_temp_red")) {
                        rmControlData(RmType.AcIndex.TEMP_SUB);
                    } else if (action.action.equals("cloud_ac_wind_add")) {
                        rmControlData(RmType.AcIndex.WIND_ADD);
                    } else if (action.action.equals("cloud_ac_wind_red")) {
                        rmControlData(RmType.AcIndex.WIND_SUB);
                    } else if (action.action.equals("cloud_ac_mode_cool")) {
                        rmControlData(RmType.AcIndex.MODE_COOL);
                    } else if (action.action.equals("cloud_ac_mode_hot")) {
                        rmControlData(RmType.AcIndex.MODE_HEAT);
                    }
                }
            } else if (intent.getAction().equals("com.norvidor.rmt.TV_BUTTON")) {
                int code = intent.getIntExtra("tv_type", 0);
                ActionData action = actionMap.get(code);

                if (action != null) {
                    if (action.action.equals("tv_switch")) {
                        rmControlData(RmType.TvIndex.ON);
                    } else if (action.action.equals("tv_VOL_UP")) {
                        rmControlData(RmType.TvIndex.VOL_ADD);
                    } else if (action.action.equals("tv_VOL_DOWN")) {
                        rmControlData(RmType.TvIndex.VOL_RED);
                    } else if (action.action.equals("tv_CAL_UP")) {
                        rmControlData(RmType.TvIndex.CHANNEL_ADD);
                    } else if (action.action.equals("tv_CAL_DOWN")) {
                        rmControlData(RmType.TvIndex.CHANNEL_RED);
                    }
                }
            } else if (intent.getAction().equals("com.norvidor.rmt.TC_BUTTON")) {
                int code = intent.getIntExtra("tc_type", 0);
                ActionData action = actionMap.get(code);

                if (action != null) {
                    if (action.action.equals("tc_first_on")) {
                        rmControlData(RmType.TcIndex.FIRST_ON);
                    } else if (action.action.equals("tc_first_off")) {
                        rmControlData(RmType.TcIndex.FIRST_OFF);
                    } else if (action.action.equals("tc_second_on")) {
                        rmControlData(RmType.TcIndex.SECOND_ON);
                    } else if (action.action.equals("tc_second_off")) {
                        rmControlData(RmType.TcIndex.SECOND_OFF);
                    } else if (action.action.equals("tc_third_on")) {
                        rmControlData(RmType.TcIndex.THIRD_ON);
                    } else if (action.action.equals("tc_third_off")) {
                        rmControlData(RmType.TcIndex.THIRD_OFF);
                    }
                }
            }
        }
    }

    /**
     * Builds the SP command from the stored device identity plus the wanted switch state; the SP
     * path makes the helper vibrate before sending.
     */
    private void spControlData(int switchState) {
        TicWearDeviceInfo ticWearDeviceInfo = new TicWearDeviceInfo();
        ticWearDeviceInfo.setSwitchState(switchState);
        ticWearDeviceInfo.setDeviceMac(mQuickCardInfo.getDeviceMac());
        ticWearDeviceInfo.setDeviceType(mQuickCardInfo.getDeviceType());
        ticWearDeviceInfo.setDeviceName(mQuickCardInfo.getDeviceName());

        messageHelper.sendData(MessagePath.DATA_COMMAND_SP, JSON.toJSONString(ticWearDeviceInfo));

    }

    /**
     * Sends the same device identity plus the button's index, remote sub-type and IR table id on
     * the RM command path.
     */
    private void rmControlData(int index) {
        RmSendData rmSendData = new RmSendData();
        rmSendData.setDeviceMac(mQuickCardInfo.getDeviceMac());
        rmSendData.setDeviceType(mQuickCardInfo.getDeviceType());
        rmSendData.setIndex(index);
        rmSendData.setRmSubType(mQuickCardInfo.getRmSubType());
        rmSendData.setSubIRTableDataId(mQuickCardInfo.getSubIRTableDataId());

        messageHelper.sendData(MessagePath.DATA_COMMAND_RM, JSON.toJSONString(rmSendData));
    }

    Vibrator vibrator;

    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); //获得系统震动服务
        }
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 100}, -1); //震动100毫秒
        }

    }

    private void dataReceived(MessageEvent messageEvent) {


        // Payload bytes are decoded with the platform default charset and then parsed as a
        // MessageReply; a null parse result is ignored.
        String reply = new String(messageEvent.getData());
        Log.e("messageService_reply", reply);
        MessageReply messageReply = JSON.parseObject(reply, MessageReply.class);
        if (messageReply != null) {
            // Only SP and RM reply paths are handled; messages on any other path are dropped.
            if (messageEvent.getPath().equals(MessagePath.DATA_REPLY_COMMAND_SP)) {
                if (messageReply.status == MessageReply.STATUS_OK) {
                    Intent intent = new Intent();
                    intent.setAction("com.norvidor.rmt.ticwear.quickcard.sp.reply");
                    // Receivers get 1 only for spSwitchState 1; every other value, including a
                    // field missing from the JSON and left at 0, is sent as 0.
                    if (messageReply.spSwitchState == 1) {
                        intent.putExtra("INTENT_ACTION", 1);
                    } else {
                        intent.putExtra("INTENT_ACTION", 0);
                    }
                    sendBroadcast(intent);
                } else {
                    showToast(messageReply.message);
                }
            } else if (messageEvent.getPath().equals(MessagePath.DATA_REPLY_COMMAND_RM)) {
                if (messageReply.status == MessageReply.STATUS_OK) {
                    RmAcCloudData rmAcCloudData = messageReply.getRmAcCloudData();

                    // An OK RM reply without cloud AC data sends no broadcast; the data goes out
                    // re-serialized as a JSON string extra.
                    if (rmAcCloudData != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.norvidor.rmt.ticwear.quickcard.cloudac.reply");
                        intent.putExtra("INTENT_ACTION", JSON.toJSONString(rmAcCloudData));
                        sendBroadcast(intent);
                    }
                } else {
                    showToast(messageReply.message);
                }
            }
        }
    }

    /**
     * Posting to the main looper lets a toast be shown whatever thread delivers the reply.
     */
    private void showToast(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(MessageService.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
