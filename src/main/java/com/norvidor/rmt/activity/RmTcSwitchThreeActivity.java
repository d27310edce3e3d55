package com.norvidor.rmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmSendData;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.torsazo.android.wearable.MessageEvent;

/**
 * Control screen for a three-gang switch. Each button sends its TcIndex, 0 through 5. Replies only
 * surface errors; button colours are never updated here.
 */
public class RmTcSwitchThreeActivity extends Activity {

    private TicWearDeviceInfo mTicWearDeviceInfo;
    
    private MessageHelper     mMessageHelper;

    private Button            mBtnFirstOn;
    private Button            mBtnFirstOff;
    private Button            mBtnSecondOn;
    private Button            mBtnSecondOff;
    private Button            mBtnThirdOn;
    private Button            mBtnThirdOff;

    private int               position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_tc_switchthree_control_activity);
        
        mMessageHelper = MessageHelper.getMessageHelper(this);
        // Both extras are required. The int cast unboxes, so a missing or non-Integer
        // INTENT_POSITION throws.
        mTicWearDeviceInfo = (TicWearDeviceInfo) getIntent().getExtras().get("INTENT_ACTION");
        position = (int) getIntent().getExtras().get("INTENT_POSITION");
        
        // Views must be looked up before setListener attaches handlers to them.
        findView();

        setListener();
        
        connect();
    }
    
    private void findView() {
        mBtnFirstOn = (Button) findViewById(R.id.first_on);
        mBtnFirstOff = (Button) findViewById(R.id.first_off);
        mBtnSecondOn = (Button) findViewById(R.id.second_on);
        mBtnSecondOff = (Button) findViewById(R.id.second_off);
        // The third pair uses the layout ids three_on and three_off.
        mBtnThirdOn = (Button) findViewById(R.id.three_on);
        mBtnThirdOff = (Button) findViewById(R.id.three_off);
    }
    
    private void setListener() {

        mBtnFirstOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(RmType.TcIndex.FIRST_ON);
            }
        });
        
        mBtnFirstOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(RmType.TcIndex.FIRST_OFF);
            }
        });
        
        mBtnSecondOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(RmType.TcIndex.SECOND_ON);
            }
        });
        
        mBtnSecondOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(RmType.TcIndex.SECOND_OFF);
            }
        });
        
        mBtnThirdOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(RmType.TcIndex.THIRD_ON);
            }
        });
        
        mBtnThirdOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(RmType.TcIndex.THIRD_OFF);
            }
        });
    }
    
    private void sendData(int index) {
        // Without device info, taps send nothing.
        if (mTicWearDeviceInfo != null) {
            RmSendData rmSendData = new RmSendData();
            rmSendData.setDeviceMac(mTicWearDeviceInfo.getDeviceMac());
            rmSendData.setDeviceType(mTicWearDeviceInfo.getDeviceType());
            rmSendData.setIndex(index);
            // position indexes both rmSubTypeList and subIRTableDataId. A value outside either
            // list throws IndexOutOfBoundsException.
            rmSendData.setRmSubType(mTicWearDeviceInfo.getRmSubTypeList().get(position));
            rmSendData.setSubIRTableDataId(mTicWearDeviceInfo.getSubIRTableDataId().get(position));

            mMessageHelper.sendData("/data/command/rm", JSON.toJSONString(rmSendData));
        }

    }
    
    private final MessageHelper.DataListener mDataListener = new MessageHelper.DataListener() {

        @Override
        public void onDataReceived(MessageEvent messageEvent) {

            if (messageEvent.getPath().equals("/data/reply/command/rm")) {

                byte[] payload = messageEvent.getData();
                // Decoded with the platform default charset.
                final String replyString = new String(payload);
                // The toast is shown on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MessageReply replyMessage = JSON.parseObject(replyString, MessageReply.class);
                        if (replyMessage != null) {
                            // Only non-200 replies produce feedback, namely the
                            // reply message. Successful replies change nothing on
                            // screen.
                            if (replyMessage.status != 200) {
                                Toast.makeText(RmTcSwitchThreeActivity.this, replyMessage.message, Toast.LENGTH_SHORT).show();
                            } 
                        }
                    }
                });

            }

        }
    };

    private void connect() {
        // The reply listener is added once connected, at once if the helper already is.
        if (!mMessageHelper.isConnected()) {
            mMessageHelper.connect(new MessageHelper.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMessageHelper.addListener(mDataListener);
                }
            });
        } else {
            mMessageHelper.addListener(mDataListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessageHelper.removeListener(mDataListener);
    }
}
