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
 * Control screen for a TV sub remote. Each button sends its RmType.TvIndex; replies only surface
 * errors.
 */
public class RmTvActivity extends Activity implements MessageHelper.DataListener {

    private TicWearDeviceInfo mTicWearDeviceInfo;
    private MessageHelper     mMessageHelper;

    private int               position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_tv_control_activity);

        mMessageHelper = MessageHelper.getMessageHelper(this);
        mTicWearDeviceInfo = (TicWearDeviceInfo) getIntent().getExtras().get("INTENT_ACTION");
        position = (int) getIntent().getExtras().get("INTENT_POSITION");

        setListener(R.id.tv_switch, RmType.TvIndex.ON);
        setListener(R.id.tv_vol_add, RmType.TvIndex.VOL_ADD);
        setListener(R.id.tv_vol_red, RmType.TvIndex.VOL_RED);
        setListener(R.id.tv_channel_add, RmType.TvIndex.CHANNEL_ADD);
        setListener(R.id.tv_channel_red, RmType.TvIndex.CHANNEL_RED);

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
                    mMessageHelper.addListener(RmTvActivity.this);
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
                    if (replyMessage != null && replyMessage.status != 200) {
                        Toast.makeText(RmTvActivity.this, replyMessage.message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
