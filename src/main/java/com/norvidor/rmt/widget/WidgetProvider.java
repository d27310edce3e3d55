/*
 * Drives a home-screen quick card that controls one saved device, whose description is kept as a
 * JSON string in SettingUnit and parsed with fastjson into QuickCardInfo on each callback.
 * onUpdate picks a layout from the device type, and for RM devices from the RM subtype, then binds
 * each button to a PendingIntent that starts MessageService with a per-family action and the
 * button's view id as an extra. onReceive sees every broadcast: it rebuilds the same layout,
 * applies state carried by reply broadcasts (plug on/off, cloud AC status), stores the plug state,
 * and pushes a full update on ACTION_APPWIDGET_UPDATE or a partial update otherwise.
 */
package com.norvidor.rmt.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.DeviceType;
import com.norvidor.rmt.MessageService;
import com.norvidor.rmt.QuickCardInfo;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmAcCloudData;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.SettingUnit;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Extra key under which addBtnAction stores the clicked button's view id for the AC family;
     * each key below is always paired with the ACTION_*_BUTTON of the same family.
     */
    public static final String KEY_CLOUD_AC_BUTTON_TYPE      = "cloud_ac_type";

    public static final String KEY_SP_BUTTON_TYPE            = "sp_type";
    public static final String KEY_TV_BUTTON_TYPE            = "tv_type";
    public static final String KEY_TC_BUTTON_TYPE            = "tc_type";

    /**
     * Actions of the service intents that the card's buttons fire. TC covers the one-, two- and
     * three-gang switch layouts alike, which differ only in which view ids are bound.
     */
    public static final String ACTION_CLOUD_AC_BUTTON        = "com.norvidor.rmt.CLOUD_AC_BUTTON";

    public static final String ACTION_SP_BUTTON              = "com.norvidor.rmt.SP_BUTTON";
    public static final String ACTION_TV_BUTTON              = "com.norvidor.rmt.TV_BUTTON";
    public static final String ACTION_TC_BUTTON              = "com.norvidor.rmt.TC_BUTTON";

    public static final String ACTION_QUICK_CARD_CLOUD_AC_REPLY           = "com.norvidor.rmt.ticwear.quickcard.cloudac.reply";

    public static final String ACTION_QUICK_CARD_SP_REPLY           = "com.norvidor.rmt.ticwear.quickcard.sp.reply";
    public static final String ACTION_QUICK_CARD_TV_REPLY           = "com.norvidor.rmt.ticwear.quickcard.tv.reply";
    public static final String ACTION_QUICK_CARD_TC_REPLY           = "com.norvidor.rmt.ticwear.quickcard.tc.reply";

    /**
     * Extra key for a reply's payload: an int switch state for the SP reply, of which only 0 and 1
     * change the icon, and an RmAcCloudData JSON string for the cloud AC reply.
     */
    public static final String INTENT_ACTION = "INTENT_ACTION";

    /**
     * Each callback assigns a fresh SettingUnit before use. A BroadcastReceiver instance is only
     * valid for one onReceive call, so nothing should rely on a value left here by an earlier
     * callback.
     */
    private SettingUnit        mSettingUnit;

    /**
     * Runs for every broadcast the widget gets. For the update broadcast super.onReceive first
     * routes to onUpdate, so on an update the views are built twice and the version built in this
     * method is the one sent last.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.e("WidgetProvider", "onReceive" + intent.getAction());
        RemoteViews remoteView = null;
        // Names every instance of this provider; the placeholder and the full update below address
        // all placed cards through it.
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        mSettingUnit = new SettingUnit(context);
        // With no saved card every broadcast, reply or update, shows the placeholder layout;
        // onUpdate sends nothing in that case, so this is what the user sees.
        if(mSettingUnit.getQuickCardInfo() == null){
            remoteView = new RemoteViews(context.getPackageName(), R.layout.no_quick_card_layout);
            AppWidgetManager appmanager = AppWidgetManager.getInstance(context);
            appmanager.updateAppWidget(thisWidget, remoteView);
        }else{
            // Parsed again on each broadcast, so a reply sees the spState written by the previous
            // reply.
            QuickCardInfo quickCardInfo = JSON.parseObject(mSettingUnit.getQuickCardInfo(), QuickCardInfo.class);
            // Plug family: six named types plus any type strictly between the two OEM bounds, both
            // bounds excluded. The same test appears again in the update block and in onUpdate, so
            // all three must change together.
            if (quickCardInfo.getDeviceType() == DeviceType.SP1 || quickCardInfo.getDeviceType() == DeviceType.SP2 || quickCardInfo.getDeviceType() == DeviceType.SP_MINI || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_V2 || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_CC
                    || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_PLUS || (quickCardInfo.getDeviceType() > DeviceType.SP_MINI2_OEM_MIN && quickCardInfo.getDeviceType() < DeviceType.SP_MINI2_OEM_MAX)) {
                remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_sp_control_layout);
                remoteView.setTextViewText(R.id.quick_card_device_name, quickCardInfo.getDeviceName());
                // Only an SP reply changes the switch icon and the stored state; other broadcasts
                // leave the icon as the layout draws it.
                if (intent.getAction() != null && intent.getAction().equals(ACTION_QUICK_CARD_SP_REPLY)) {
                    // A missing extra reads as 0, so a reply without a state is stored and shown
                    // as off.
                    int switchState = intent.getIntExtra(INTENT_ACTION, 0);
                    Log.e("switchState", String.valueOf(switchState));
                    quickCardInfo.setSpState(switchState);
                    // Storing the state lets onUpdate and the next update broadcast draw the
                    // switch on after the card is rebuilt from scratch.
                    mSettingUnit.setQuickCardInfo(JSON.toJSONString(quickCardInfo));
                    // Values other than 0 and 1 are stored, yet leave the icon untouched.
                    if(switchState==1){
                        remoteView.setImageViewResource(R.id.quick_card_switch_on, R.drawable.btn_switch_on_select_selector);
                    }else if(switchState==0){
                        remoteView.setImageViewResource(R.id.quick_card_switch_on, R.drawable.btn_switch_off_select_selector);
                    }
                }
            } else if (quickCardInfo.getDeviceType() == DeviceType.RM1 || quickCardInfo.getDeviceType() == DeviceType.RM2 || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS2
                    || quickCardInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS || quickCardInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS_GDT || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS_BL || quickCardInfo.getDeviceType() == DeviceType.RM_MINI
                    || quickCardInfo.getDeviceType() == DeviceType.RM_MINI_SHATE) {
                // IR remote family; the layout depends on the remote's subtype. Only the AC
                // subtype reads reply data, the TV and TC layouts are sent as built.
                if (quickCardInfo.getRmSubType() == RmType.TEMP_AC) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_ac_control_layout);
                    // Only a cloud AC reply fills in the AC readouts; any other non-update
                    // broadcast sends the bare AC layout.
                    if (intent.getAction() != null && intent.getAction().equals(ACTION_QUICK_CARD_CLOUD_AC_REPLY)) {
                        String rmAcCloudDataString = intent.getStringExtra(INTENT_ACTION);
                        // A reply with no payload returns before any update is pushed, so the card
                        // keeps what it already shows.
                        if(rmAcCloudDataString == null){
                            return;
                        }
                        RmAcCloudData rmAcCloudData = JSON.parseObject(rmAcCloudDataString, RmAcCloudData.class);
                        // Open status shows the four readout views and binds all seven AC buttons
                        // again within this partial update.
                        if(rmAcCloudData.getStatus() == RmType.CloudAcCommonData.IRDA_STATUS_OPEN){
                            remoteView.setViewVisibility(R.id.quick_card_temp_unit, View.VISIBLE);
                            remoteView.setViewVisibility(R.id.quick_card_temp_value, View.VISIBLE);
                            remoteView.setViewVisibility(R.id.quick_card_mode_view, View.VISIBLE);
                            remoteView.setViewVisibility(R.id.quick_card_wind_view, View.VISIBLE);
                            setCloudAcAction(context, remoteView);
                            // The temperature is shown as the raw number from the reply, e.g. a
                            // tem of 26 shows "26"; the unit sits in its own view.
                            remoteView.setTextViewText(R.id.quick_card_temp_value, String.valueOf(rmAcCloudData.getTem()));
                            // Only cool and heat have icons; any other mode clears the image by
                            // passing resource id 0.
                            if(rmAcCloudData.getMode() == RmType.CloudAcCommonData.IRDA_MODE_COOL){
                                remoteView.setImageViewResource(R.id.quick_card_mode_view, R.drawable.cold);
                            }else if(rmAcCloudData.getMode() == RmType.CloudAcCommonData.IRDA_MODE_HEAT){
                                remoteView.setImageViewResource(R.id.quick_card_mode_view, R.drawable.hot);
                            }else{
                                remoteView.setImageViewResource(R.id.quick_card_mode_view, 0);
                            }
                            // Four fan speeds map to rm_ac_auto, wind1, wind2 and wind3; any other
                            // value clears the icon.
                            if(rmAcCloudData.getWindSpeed() == RmType.CloudAcCommonData.IRDA_WINDSPEED_AUTO){
                                remoteView.setImageViewResource(R.id.quick_card_wind_view, R.drawable.rm_ac_auto);
                            }else if(rmAcCloudData.getWindSpeed() == RmType.CloudAcCommonData.IRDA_WINDSPEED_LOW){
                                remoteView.setImageViewResource(R.id.quick_card_wind_view, R.drawable.wind1);
                            }else if(rmAcCloudData.getWindSpeed() == RmType.CloudAcCommonData.IRDA_WINDSPEED_MIDDLE){
                                remoteView.setImageViewResource(R.id.quick_card_wind_view, R.drawable.wind2);
                            }else if(rmAcCloudData.getWindSpeed() == RmType.CloudAcCommonData.IRDA_WINDSPEED_HIGH){
                                remoteView.setImageViewResource(R.id.quick_card_wind_view, R.drawable.wind3);
                            }else{
                                remoteView.setImageViewResource(R.id.quick_card_wind_view, 0);
                            }
                        }else{
                            // Any other status points the six adjust buttons at a PendingIntent
                            // over an empty Intent with request code 0 and hides the readouts. The
                            // power button is not in this list and keeps the handler set on
                            // update.
                            PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(), 0);
                            remoteView.setOnClickPendingIntent(R.id.quick_card_add_temp, pendingIntent);
                            remoteView.setOnClickPendingIntent(R.id.quick_card_red_temp, pendingIntent);
                            remoteView.setOnClickPendingIntent(R.id.quick_card_add_wind, pendingIntent);
                            remoteView.setOnClickPendingIntent(R.id.quick_card_red_wind, pendingIntent);
                            remoteView.setOnClickPendingIntent(R.id.quick_card_btn_cold, pendingIntent);
                            remoteView.setOnClickPendingIntent(R.id.quick_card_btn_hot, pendingIntent);
                            // INVISIBLE rather than GONE keeps the space of the hidden views, so
                            // the rest of the card does not shift.
                            remoteView.setViewVisibility(R.id.quick_card_temp_unit, View.INVISIBLE);
                            remoteView.setViewVisibility(R.id.quick_card_temp_value, View.INVISIBLE);
                            remoteView.setViewVisibility(R.id.quick_card_mode_view, View.INVISIBLE);
                            remoteView.setViewVisibility(R.id.quick_card_wind_view, View.INVISIBLE);
                        }
                    }
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TV) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tv_control_layout);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1_ONE || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_ONE) {
                    // TC layouts by gang count: the _ONE subtypes get one on/off pair, TEMP_TC1
                    // and TEMP_TC2_TWO two pairs, the _THREE subtypes three, matching the ids
                    // bound by the setTcSwitch methods.
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tc_switchone_control_layout);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1 || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_TWO) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tc_switchtwo_control_layout);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1_THREE || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_THREE) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tc_switchthree_control_layout);
                }
            }
            if (intent.getAction() != null && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                // Handlers are attached only on an update broadcast. Reply broadcasts rebuild the
                // layout and set handlers only in the cloud AC status 1 case, and are pushed as a
                // partial update, so the handlers attached on update stay.
                if (quickCardInfo.getDeviceType() == DeviceType.SP1 || quickCardInfo.getDeviceType() == DeviceType.SP2 || quickCardInfo.getDeviceType() == DeviceType.SP_MINI || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_V2 || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_CC
                        || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_PLUS || (quickCardInfo.getDeviceType() > DeviceType.SP_MINI2_OEM_MIN && quickCardInfo.getDeviceType() < DeviceType.SP_MINI2_OEM_MAX)) {
                    // Same bindings onUpdate attached, sent again because this RemoteViews is a
                    // new object and updateAppWidget below replaces the whole view.
                    setSpAction(context, remoteView);
                    remoteView.setTextViewText(R.id.quick_card_device_name, quickCardInfo.getDeviceName());
                    // On an update this layout was built without a reply, so the stored state
                    // decides the icon; a stored 0 leaves the layout's own off drawing.
                    if (quickCardInfo.getSpState() == 1) {
                        remoteView.setImageViewResource(R.id.quick_card_switch_on, R.drawable.btn_switch_on_select_selector);
                    }
                } else if (quickCardInfo.getDeviceType() == DeviceType.RM1 || quickCardInfo.getDeviceType() == DeviceType.RM2 || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS2
                        || quickCardInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS || quickCardInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS_GDT || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS_BL || quickCardInfo.getDeviceType() == DeviceType.RM_MINI
                        || quickCardInfo.getDeviceType() == DeviceType.RM_MINI_SHATE) {
                    // Each RM subtype gets the setter for its own layout; an unlisted subtype left
                    // remoteView null above, and the check below sends nothing.
                    if (quickCardInfo.getRmSubType() == RmType.TEMP_AC) {
                        setCloudAcAction(context, remoteView);
                    } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TV) {
                        setTvAction(context, remoteView);
                    } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1_ONE || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_ONE) {
                        setTcSwitchOneAction(context, remoteView);
                    } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1 || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_TWO) {
                        setTcSwitchTwoAction(context, remoteView);
                    } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1_THREE || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_THREE) {
                        setTcSwitchThreeAction(context, remoteView);
                    }
                }
            }
            AppWidgetManager appmanager = AppWidgetManager.getInstance(context);
            // An unlisted device type or RM subtype has no layout here, and onUpdate's stays.
            if (remoteView == null) {
                return;
            }
            // An update broadcast replaces the whole widget, as onUpdate did just before. A reply
            // merges its changes into what is shown, so views and click handlers not touched in
            // this call stay as they are.
            if (intent.getAction() != null && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                appmanager.updateAppWidget(thisWidget, remoteView);
            } else {
                // The ids of every instance of this provider are passed, so each placed card gets
                // the reply's changes.
                appmanager.partiallyUpdateAppWidget(appmanager.getAppWidgetIds(thisWidget), remoteView);
            }
        }
    }

    /**
     * Builds the full card for the given widget ids from the stored info; with no saved card it
     * sends nothing, leaving onReceive to draw the placeholder.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e("TvWidgetProvider", "onUpdate");
        RemoteViews remoteView = null;
        mSettingUnit = new SettingUnit(context);
        if(mSettingUnit.getQuickCardInfo() != null){
            QuickCardInfo quickCardInfo = JSON.parseObject(mSettingUnit.getQuickCardInfo(), QuickCardInfo.class);
            if (quickCardInfo.getDeviceType() == DeviceType.SP1 || quickCardInfo.getDeviceType() == DeviceType.SP2 || quickCardInfo.getDeviceType() == DeviceType.SP_MINI || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_V2 || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_CC
                    || quickCardInfo.getDeviceType() == DeviceType.SP_MINI_PLUS || (quickCardInfo.getDeviceType() > DeviceType.SP_MINI2_OEM_MIN && quickCardInfo.getDeviceType() < DeviceType.SP_MINI2_OEM_MAX)) {
                remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_sp_control_layout);
                setSpAction(context, remoteView);
                remoteView.setTextViewText(R.id.quick_card_device_name, quickCardInfo.getDeviceName());
                // The layout draws the switch off; the state stored by the last reply is applied.
                if (quickCardInfo.getSpState() == 1) {
                    remoteView.setImageViewResource(R.id.quick_card_switch_on, R.drawable.btn_switch_on_select_selector);
                }
            } else if (quickCardInfo.getDeviceType() == DeviceType.RM1 || quickCardInfo.getDeviceType() == DeviceType.RM2 || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS2
                    || quickCardInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS || quickCardInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS_GDT || quickCardInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS_BL || quickCardInfo.getDeviceType() == DeviceType.RM_MINI
                    || quickCardInfo.getDeviceType() == DeviceType.RM_MINI_SHATE) {
                if (quickCardInfo.getRmSubType() == RmType.TEMP_AC) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_ac_control_layout);
                    setCloudAcAction(context, remoteView);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TV) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tv_control_layout);
                    setTvAction(context, remoteView);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1_ONE || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_ONE) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tc_switchone_control_layout);
                    setTcSwitchOneAction(context, remoteView);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1 || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_TWO) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tc_switchtwo_control_layout);
                    setTcSwitchTwoAction(context, remoteView);
                } else if (quickCardInfo.getRmSubType() == RmType.TEMP_TC1_THREE || quickCardInfo.getRmSubType() == RmType.TEMP_TC2_THREE) {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_rm_tc_switchthree_control_layout);
                    setTcSwitchThreeAction(context, remoteView);
                } else {
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_sp_control_layout);
                }
            } else {
                // An unrecognised device type, like an unlisted RM subtype above, gets the switch
                // layout with no click handlers attached.
                remoteView = new RemoteViews(context.getPackageName(), R.layout.quick_card_sp_control_layout);
            }
            // Unlike onReceive, which addresses the provider's component, this updates only the
            // ids passed in.
            appWidgetManager.updateAppWidget(appWidgetIds, remoteView);
        }
    }

    /**
     * The system calls this when the first instance is placed; it only prepares mSettingUnit,
     * which each other callback assigns again anyway.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.e("TvWidgetProvider", "onEnabled");
        mSettingUnit = new SettingUnit(context);
    }

    /**
     * Only logs; no stored card info is cleared here, so a card placed later shows the same saved
     * device.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.e("TvWidgetProvider", "onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.e("TvWidgetProvider", "onDisabled");
    }
    
    /**
     * Binds the seven AC controls, power included, to one action and one key; the service tells
     * them apart only by the view id in the extra.
     */
    private void setCloudAcAction(Context context, RemoteViews remoteView){
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_cloud_ac_switch_on);
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_add_temp);
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_red_temp);
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_add_wind);
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_red_wind);
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_btn_cold);
        addBtnAction(context, remoteView, ACTION_CLOUD_AC_BUTTON, KEY_CLOUD_AC_BUTTON_TYPE, R.id.quick_card_btn_hot);
    }

    /**
     * The plug card has a single toggle, whose icon onReceive and onUpdate swap according to the
     * state.
     */
    private void setSpAction(Context context, RemoteViews remoteView){
        addBtnAction(context, remoteView, ACTION_SP_BUTTON, KEY_SP_BUTTON_TYPE, R.id.quick_card_switch_on);
    }
    
    /**
     * Binds the five TV buttons to ACTION_TV_BUTTON, each carrying its own view id.
     */
    private void setTvAction(Context context, RemoteViews remoteView){
        addBtnAction(context, remoteView, ACTION_TV_BUTTON, KEY_TV_BUTTON_TYPE, R.id.quick_card_btn_tv_power);
        addBtnAction(context, remoteView, ACTION_TV_BUTTON, KEY_TV_BUTTON_TYPE, R.id.quick_card_btn_vol_add);
        addBtnAction(context, remoteView, ACTION_TV_BUTTON, KEY_TV_BUTTON_TYPE, R.id.quick_card_btn_vol_reduce);
        addBtnAction(context, remoteView, ACTION_TV_BUTTON, KEY_TV_BUTTON_TYPE, R.id.quick_card_btn_channel_add);
        addBtnAction(context, remoteView, ACTION_TV_BUTTON, KEY_TV_BUTTON_TYPE, R.id.quick_card_btn_channel_reduce);
    }

    /**
     * Each gang adds one on/off pair; the two- and three-gang setters repeat the earlier pairs,
     * since the TC layouts share these ids.
     */
    private void setTcSwitchOneAction(Context context, RemoteViews remoteView){
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_first_on);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_first_off);
    }
    
    private void setTcSwitchTwoAction(Context context, RemoteViews remoteView){
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_first_on);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_first_off);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_second_on);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_second_off);
    }

    private void setTcSwitchThreeAction(Context context, RemoteViews remoteView){
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_first_on);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_first_off);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_second_on);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_second_off);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_three_on);
        addBtnAction(context, remoteView, ACTION_TC_BUTTON, KEY_TC_BUTTON_TYPE, R.id.quick_card_three_off);
    }
    
    /**
     * Builds one service PendingIntent per button, with the button's view id as both the extra
     * value under the family key and the request code.
     */
    private void addBtnAction(Context context, RemoteViews view, String action, String type, int btnId) {
        // Explicit: a service intent must name its class.
        Intent intent = new Intent(action, null, context, MessageService.class);
        intent.putExtra(type, btnId);
        // PendingIntents match on action, target and request code, not on extras, and flag 0
        // returns an existing match unchanged. Using the view id as request code keeps, say,
        // quick_card_add_temp and quick_card_red_temp apart; with one shared code every AC button
        // would send the first id.
        PendingIntent pIntent = PendingIntent.getService(context, btnId, intent, 0);
        view.setOnClickPendingIntent(btnId, pIntent);

    }
}
