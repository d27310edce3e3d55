/*
 * Controls the switch of the device passed in under "INTENT_ACTION" by sending its JSON form
 * through MessageHelper, and lets the user pin that device as the quick card. onCreate loads
 * settings and the device, binds views and listeners, restores the checkbox, then connects. Once
 * connected it registers as data listener and starts a timer that asks for the current state every
 * 3 seconds. A tap changes the shared mTicWearDeviceInfo switch state before sending; a command
 * reply keeps or reverts that change, and a refresh reply overwrites it. onDestroy removes the
 * listener and cancels the timer.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.QuickCardInfo;
import com.norvidor.rmt.R;
import com.norvidor.rmt.SettingUnit;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.torsazo.android.wearable.MessageEvent;

import java.util.Timer;
import java.util.TimerTask;

public class SpControlActivity extends Activity implements MessageHelper.DataListener{
	private ImageView mBtnSwitchOn;
	private ImageView mBtnSwitchOff;
	private CheckBox mQuickCardCheckBox;
	
	private TicWearDeviceInfo mTicWearDeviceInfo;
	private SettingUnit mSettingUnit;
	
	private MessageHelper mMessageHelper;
	private Timer mRefreshTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_control_activity);
		mSettingUnit = new SettingUnit(this);
		mMessageHelper =  MessageHelper.getMessageHelper(this);
		mTicWearDeviceInfo = (TicWearDeviceInfo) getIntent().getExtras()
				.get("INTENT_ACTION");
		
		findView();
		setListener();
		initView();
		connect();
	}
	
	private void findView() {
		mBtnSwitchOn = (ImageView) findViewById(R.id.switch_on);
		mBtnSwitchOff = (ImageView) findViewById(R.id.switch_off);
		mQuickCardCheckBox = (CheckBox) findViewById(R.id.quick_card_checkbox);
	}
	
	
   /**
    * The checkbox is checked only when the stored quick card JSON names this device by both MAC
    * and type; no stored value, as left by unchecking, means unchecked.
    */
   private void initView(){
		String info = mSettingUnit.getQuickCardInfo();
		if(info !=null){
			QuickCardInfo quickCardInfo = JSON.parseObject(info, QuickCardInfo.class);
			if(quickCardInfo.getDeviceMac().equals(mTicWearDeviceInfo.getDeviceMac())
					&&quickCardInfo.getDeviceType()==mTicWearDeviceInfo.getDeviceType()){
				mQuickCardCheckBox.setChecked(true);
			}else{
				mQuickCardCheckBox.setChecked(false);
			}
		}else{
			mQuickCardCheckBox.setChecked(false);
		}
	}

	private void setListener() {
		
		mQuickCardCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox has already flipped when onClick runs, so isChecked gives the new
				// state. Checking stores a snapshot of this device, including its current switch
				// state, in the single quick card setting, replacing any other device; unchecking
				// clears it.
				if(mQuickCardCheckBox.isChecked()){
				QuickCardInfo info = new QuickCardInfo();
				info.setDeviceMac(mTicWearDeviceInfo.getDeviceMac());
				info.setDeviceType(mTicWearDeviceInfo.getDeviceType());
				info.setDeviceName(mTicWearDeviceInfo.getDeviceName());
				info.setSpState(mTicWearDeviceInfo.getSwitchState());
				mSettingUnit.setQuickCardInfo(JSON.toJSONString(info));
				}else{
					mSettingUnit.setQuickCardInfo(null);
				}
				Intent intent = new Intent();  
				// The standard app widget update broadcast is sent after either change, so widgets
				// can redraw from the new setting.
				intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				sendBroadcast(intent); 
			}
		});
		
		
		mBtnSwitchOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTicWearDeviceInfo != null){
					// Despite the field name, this button toggles: a state of 1 becomes 0 and any
					// other value becomes 1. The new state is sent before any reply arrives, and
					// the reply handler reverts it on failure.
					if(mTicWearDeviceInfo.getSwitchState() == 1){
						mTicWearDeviceInfo.setSwitchState(0);
					}else{
						mTicWearDeviceInfo.setSwitchState(1);
					}
					mMessageHelper.sendData("/data/command/sp",JSON.toJSONString(mTicWearDeviceInfo));
				}
			}
		});
		
		mBtnSwitchOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTicWearDeviceInfo != null){
					// This button always sends 0, whatever the current state.
					mTicWearDeviceInfo.setSwitchState(0);
					mMessageHelper.sendData("/data/command/sp", JSON.toJSONString(mTicWearDeviceInfo));
					
				}
			}
		});
	}
	
	private void connect(){
		if(!mMessageHelper.isConnected()){
			Log.e("SpControlActivity", "没连上");
			mMessageHelper.connect(new MessageHelper.ConnectionCallback() {
				@Override
				public void onConnected() {
					// The listener and polling start only once the connection is up, and not for a
					// screen already closed.
					if(isDestroyed()){
						return;
					}
					mMessageHelper.addListener(SpControlActivity.this);
					startRefreshTimer();
				}
			});
		}else{
			Log.e("SpControlActivity", "连上");
			// When already connected, the listener is added and polling starts at once, with no
			// callback.
			mMessageHelper.addListener(this);
			startRefreshTimer();
		}
	}
	
	private void startRefreshTimer(){
		// The null check stops a second call from starting another timer; stopRefreshTimer clears
		// the field so a later call can create a fresh one.
		if(mRefreshTimer == null){
			mRefreshTimer = new Timer();
			mRefreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(mTicWearDeviceInfo != null){
						mMessageHelper.sendData("/data/command/sp/state/refresh",
								JSON.toJSONString(mTicWearDeviceInfo));
					}
				}
			}, 0,3000);
		}
	}
	private void stopRefreshTimer(){
		if(mRefreshTimer != null){
			mRefreshTimer.cancel();
			mRefreshTimer = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("sp__onPause","sp__onPause");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops replies from reaching this closed screen, and stopping the
		// timer ends the refresh requests.
		mMessageHelper.removeListener(this);	
		Log.i("sp__onDestroy","sp__onDestroy");
		stopRefreshTimer();
	}

	@Override
	public void onDataReceived(MessageEvent messageEvent) {
		// Only the command reply and refresh reply paths are handled, and anything else is
		// ignored. The payload is decoded with the platform default charset, and parsing and view
		// changes are posted to the UI thread.
		if(messageEvent.getPath().equals("/data/reply/command/sp")){
			final String replyString = new String(messageEvent.getData());
			Log.i("replyString__________sp", replyString);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MessageReply reply  = JSON.parseObject(replyString, MessageReply.class);
					if(reply != null){
						if(reply.status == MessageReply.STATUS_OK){
							// On success the button shows the state that the tap already set.
							if(mTicWearDeviceInfo.getSwitchState() == 1){
								mBtnSwitchOn.setBackgroundResource(R.drawable.btn_switch_on_select_selector);
							}else{
								mBtnSwitchOn.setBackgroundResource(R.drawable.btn_switch_off_select_selector);
							}
						}else{
							// command failed: roll back the optimistic toggle
							if(mTicWearDeviceInfo.getSwitchState() == 1){
								mTicWearDeviceInfo.setSwitchState(0);
							}else{
								mTicWearDeviceInfo.setSwitchState(1);
							}
							Toast.makeText(SpControlActivity.this, reply.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}else if(messageEvent.getPath().equals("/data/reply/command/sp/state/refresh")){
			final String replyString = new String(messageEvent.getData());
			Log.i("replyStringrefresh__________sp", replyString);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MessageReply reply  = JSON.parseObject(replyString, MessageReply.class);
					if(reply != null){
						// The reported state replaces the local one, so the next toggle starts
						// from the value the remote side sent.
						mTicWearDeviceInfo.setSwitchState(reply.spSwitchState);
						if(reply.spSwitchState == 1){
							mBtnSwitchOn.setBackgroundResource(R.drawable.btn_switch_on_select_selector);
						}else{
							mBtnSwitchOn.setBackgroundResource(R.drawable.btn_switch_off_select_selector);
						}
					}
				}
			});
		}
		
	}

}
