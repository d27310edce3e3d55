/*
 * Reads the action, attr, device, subcmd, param and value entities from a speech intent, shows
 * them joined, and after a short progress countdown sends them as one VoiceControlInfo JSON on
 * "/data/voice/action". onResume registers a connection failure callback, a node listener and the
 * data listener, connecting first if needed. A reply on "/data/reply/voice/action" shows the
 * result and finishes the screen. An 8 second timer finishes it if nothing else has, and the
 * cancel button finishes it at once. onDestroy cancels that timer, disconnects and removes the
 * listener.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.R;
import com.norvidor.rmt.VoiceControlInfo;
import com.norvidor.rmt.view.CircleProgress;
import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.semantic.EntityTagValue;
import com.torsazo.android.semantic.SemanticIntentApi;
import com.torsazo.android.wearable.MessageEvent;

import java.util.Timer;
import java.util.TimerTask;

public class TicWearSpeechControlActivity extends Activity  implements MessageHelper.DataListener,MessageHelper.NodeListener{
	private TextView mSpeechValueText;
	private CircleProgress mCircleProgress;
	private Button mBtnCancel;
	private VoiceControlInfo mVoiceControlInfo;
	
	private Timer mProgressTimer;
	private Timer mFinishTimer;
	private Context mContext = this;
	/**
	 * Collects the entity texts in a fixed order with no separator: action, attr, device, subcmd,
	 * param, value. Device contributes rawData and the rest normData; for example, with only
	 * action and device present, it holds action's normData followed by device's rawData.
	 */
	private String all = "";
	private MessageHelper mMessageHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVoiceControlInfo = new VoiceControlInfo();
		setContentView(R.layout.speech_control_activity);
		mSpeechValueText = (TextView) findViewById(R.id.speech_value);
		mCircleProgress = (CircleProgress) findViewById(R.id.progress);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		setListener();
		mMessageHelper = MessageHelper.getMessageHelper(mContext);
		EntityTagValue action = SemanticIntentApi.extractAsEntity(getIntent(), "action");
		EntityTagValue attr = SemanticIntentApi.extractAsEntity(getIntent(), "attr");
		EntityTagValue device = SemanticIntentApi.extractAsEntity(getIntent(), "device");
		EntityTagValue subcmd = SemanticIntentApi.extractAsEntity(getIntent(), "subcmd");
		EntityTagValue value = SemanticIntentApi.extractAsEntity(getIntent(), "value");
		EntityTagValue param = SemanticIntentApi.extractAsEntity(getIntent(), "param");
		// Each entity is optional and is skipped when absent. For param, a missing normData is
		// also skipped.
		if(action != null){
			all += action.normData;	
			mVoiceControlInfo.setAction(action.normData);
		}
		if(attr != null){
			all += attr.normData;	
			mVoiceControlInfo.setAttr(attr.normData);
		}
		if(device != null){
			all += device.rawData;	
			mVoiceControlInfo.setDevice(device.rawData);
		}
		if(subcmd != null){
			all += subcmd.normData;	
			mVoiceControlInfo.setSubcmd(subcmd.normData);
		}
		if(param != null){
			if(param.normData != null){
				all += param.normData;	
				mVoiceControlInfo.setParam(param.normData);
			}
		}
		if(value != null){
			all += value.normData;	
			mVoiceControlInfo.setValue(value.normData);
		}
		mSpeechValueText.setText(all);
		startProgress();
		mFinishTimer = new Timer();
		mFinishTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
			}
		}, 8000);
	}
	
	private void setListener(){
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		// These callbacks are registered again on each resume, alongside the data listener below.
		mMessageHelper.connectionFailed(new MessageHelper.ConnectionFailedCallback() {
			@Override
			public void onConnectionFailed(ConnectionResult connectionResult) {
				Toast.makeText(mContext, R.string.connection_fail, Toast.LENGTH_LONG).show();
			}
		});
		mMessageHelper.setNodeListener(this);
		if(!mMessageHelper.isConnected()){
			mMessageHelper.connect(new MessageHelper.ConnectionCallback() {
				@Override
				public void onConnected() {
					mMessageHelper.addListener(TicWearSpeechControlActivity.this);
				}
			});
		}else{
			mMessageHelper.addListener(this);
		}
	}

	@Override
	public void onPeerConnected(boolean isConnected) {
		// Only a lost peer is reported; a connected peer shows nothing.
		if(!isConnected){
			Toast.makeText(mContext, R.string.not_match_bluetooth_device, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDataReceived(MessageEvent messageEvent) {
		if(messageEvent.getPath().equals("/data/reply/voice/action")){
			final String replyString = new String(messageEvent.getData());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MessageReply reply = JSON.parseObject(replyString, MessageReply.class);
					if(reply != null){
						if(reply.status == MessageReply.STATUS_OK){
							mBtnCancel.setBackgroundResource(R.drawable.btn_ok);
							mBtnCancel.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(TicWearSpeechControlActivity.this, reply.message, Toast.LENGTH_SHORT).show();
						}
					}
					// finish runs after any reply on this path, parsed or not. On success the OK
					// button is shown just before the screen closes, and on failure the reply
					// message is toasted.
					finish();
				}
			});
		}
	}
	
	// advances the progress ring every 100 ms and sends the voice command once it reaches 30
	private void startProgress(){
		if(mProgressTimer == null){
			mProgressTimer = new Timer();
			mProgressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mCircleProgress.setMainProgress(mCircleProgress.getMainProgress()+1);
							// With a 100 ms period and the first tick at 0, the count reaches 30
							// after about 2.9 s; from then on the first tick with a live
							// connection sends.
							if(mCircleProgress.getMainProgress() >= 30&&mMessageHelper.isConnected()){
								// Without a device entity nothing is sent, but the countdown still
								// stops and resets.
								if(mVoiceControlInfo.getDevice()!=null){
									mMessageHelper.sendData("/data/voice/action",JSON.toJSONString(mVoiceControlInfo));
									mCircleProgress.setVisibility(View.GONE);
									mBtnCancel.setVisibility(View.GONE);
									Toast.makeText(TicWearSpeechControlActivity.this, R.string.send_success, Toast.LENGTH_SHORT).show();
								}
								stopProgress();
							}
						}
					});
				}
			}, 0,100);
		}
	}
	
	private void stopProgress(){
		if(mProgressTimer != null){
			mProgressTimer.cancel();
			mProgressTimer = null;
		}
		// The ring returns to 0 whether or not a timer was running.
		mCircleProgress.setMainProgress(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing ends the countdown. startProgress is only called from onCreate, so the command
		// is not sent after a resume.
		stopProgress();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mFinishTimer is always created in onCreate, so it can be cancelled here without a null
		// check.
		mFinishTimer.cancel();
		mMessageHelper.disconnect();
		mMessageHelper.removeListener(this);
	}
}
