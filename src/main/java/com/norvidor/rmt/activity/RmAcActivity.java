package com.norvidor.rmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmAcCloudData;
import com.norvidor.rmt.RmSendData;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.torsazo.android.wearable.MessageEvent;

/**
 * Control screen for an air conditioner sub remote. Each button sends its RmType.AcIndex; the
 * temperature, mode and wind of the reply's RmAcCloudData are shown.
 */
public class RmAcActivity extends Activity implements MessageHelper.DataListener {

    private TicWearDeviceInfo mTicWearDeviceInfo;
    private MessageHelper     mMessageHelper;

    private TextView          mTempText;
    private TextView          mModeText;
    private TextView          mWindText;

    private int               position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_ac_control_activity);

        mMessageHelper = MessageHelper.getMessageHelper(this);
        mTicWearDeviceInfo = (TicWearDeviceInfo) getIntent().getExtras().get("INTENT_ACTION");
        position = (int) getIntent().getExtras().get("INTENT_POSITION");

        mTempText = (TextView) findViewById(R.id.ac_temp);
        mModeText = (TextView) findViewById(R.id.ac_mode);
        mWindText = (TextView) findViewById(R.id.ac_wind);
        setListener(R.id.ac_switch, RmType.AcIndex.ON);
        setListener(R.id.ac_temp_add, RmType.AcIndex.TEMP_ADD);
        setListener(R.id.ac_temp_sub, RmType.AcIndex.TEMP_SUB);
        setListener(R.id.ac_mode_cool, RmType.AcIndex.MODE_COOL);
        setListener(R.id.ac_mode_heat, RmType.AcIndex.MODE_HEAT);
        setListener(R.id.ac_wind_add, RmType.AcIndex.WIND_ADD);
        setListener(R.id.ac_wind_sub, RmType.AcIndex.WIND_SUB);

        connect();
    }

    private void setListener(int id, final int index) {
        ((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(index);
            }
        });
    }

    private void sendData(int index) {
        if (mTicWearDeviceInfo != null) {
            RmSendData rmSendData = new RmSendData();
            rmSendData.setDeviceMac(mTicWearDeviceInfo.getDeviceMac());
            rmSendData.setDeviceType(mTicWearDeviceInfo.getDeviceType());
            rmSendData.setIndex(index);
            rmSendData.setRmSubType(mTicWearDeviceInfo.getRmSubTypeList().get(position));
            rmSendData.setSubIRTableDataId(mTicWearDeviceInfo.getSubIRTableDataId().get(position));

            mMessageHelper.sendData("/data/command/rm", JSON.toJSONString(rmSendData));
        }
    }

    private void connect() {
        if (!mMessageHelper.isConnected()) {
            mMessageHelper.connect(new MessageHelper.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMessageHelper.addListener(RmAcActivity.this);
                }
            });
        } else {
            mMessageHelper.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessageHelper.removeListener(this);
    }

    @Override
    public void onDataReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals("/data/reply/command/rm")) {
            final String replyString = new String(messageEvent.getData());
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MessageReply replyMessage = JSON.parseObject(replyString, MessageReply.class);
                    if (replyMessage != null) {
                        if (replyMessage.status != 200) {
                            Toast.makeText(RmAcActivity.this, replyMessage.message, Toast.LENGTH_SHORT).show();
                        } else if (replyMessage.getRmAcCloudData() != null) {
                            RmAcCloudData rmAcCloudData = replyMessage.getRmAcCloudData();
                            mTempText.setText(getString(R.string.ac_temp_format, rmAcCloudData.getTem()));
                            mModeText.setText(getResources().getStringArray(R.array.ac_modes)[rmAcCloudData.getMode()]);
                            mWindText.setText(getResources().getStringArray(R.array.ac_winds)[rmAcCloudData.getWindSpeed()]);
                        }
                    }
                }
            });
        }
    }
}
