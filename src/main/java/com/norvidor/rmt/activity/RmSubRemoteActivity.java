/*
 * Base class for the sub remote screens that talk through MessageHelper. onCreate reads the device
 * info and the sub remote's position from the intent, lets the subclass build its views, then
 * registers with the shared MessageHelper, connecting first when needed. A tap serializes an
 * RmSendData to JSON and sends it. Incoming messages on the reply path are parsed on the UI
 * thread.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.RmSendData;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.torsazo.android.wearable.MessageEvent;

/**
 * A sub remote's control screen (AC, TV, TC switches): each button sends its index on /data/command/rm, and a
 * reply whose status is not 200 shows its message; onReply gets the others.
 */
abstract class RmSubRemoteActivity extends Activity implements MessageHelper.DataListener {

    private TicWearDeviceInfo mTicWearDeviceInfo;
    private MessageHelper     mMessageHelper;

    /**
     * This is the index of this sub remote in the device info's parallel lists of sub types and
     * table ids.
     */
    private int               position;

    /** Sets the screen's layout and binds its buttons with setListener. */
    protected abstract void initViews();

    /** A reply with status 200. */
    protected void onReply(MessageReply reply) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageHelper = MessageHelper.getMessageHelper(this);
        mTicWearDeviceInfo = (TicWearDeviceInfo) getIntent().getExtras().get("INTENT_ACTION");
        // The cast unboxes the extra, so the caller must put INTENT_POSITION as an Integer.
        position = (int) getIntent().getExtras().get("INTENT_POSITION");

        // initViews runs before connect, so the views exist before any reply can reach onReply.
        initViews();
        connect();
    }

    protected void setListener(int id, final int index) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendData(index);
            }
        });
    }

    private void sendData(int index) {
        // Without device info a tap sends nothing.
        if (mTicWearDeviceInfo != null) {
            RmSendData rmSendData = new RmSendData();
            rmSendData.setDeviceMac(mTicWearDeviceInfo.getDeviceMac());
            rmSendData.setDeviceType(mTicWearDeviceInfo.getDeviceType());
            rmSendData.setIndex(index);
            // The same position picks the matching entry of both lists, so it must lie within
            // their range.
            rmSendData.setRmSubType(mTicWearDeviceInfo.getRmSubTypeList().get(position));
            rmSendData.setSubIRTableDataId(mTicWearDeviceInfo.getSubIRTableDataId().get(position));

            // The answer to this command is expected on /data/reply/command/rm, which
            // onDataReceived filters for.
            mMessageHelper.sendData("/data/command/rm", JSON.toJSONString(rmSendData));
        }
    }

    private void connect() {
        // When not yet connected, registration waits for the connection; otherwise the listener is
        // added at once.
        if (!mMessageHelper.isConnected()) {
            mMessageHelper.connect(new MessageHelper.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMessageHelper.addListener(RmSubRemoteActivity.this);
                }
            });
        } else {
            mMessageHelper.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops replies from reaching a destroyed screen.
        mMessageHelper.removeListener(this);
    }

    @Override
    public void onDataReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals("/data/reply/command/rm")) {
            // The payload bytes are decoded with the platform default charset.
            final String replyString = new String(messageEvent.getData());
            // Parsing and the follow-up happen on the UI thread because both the toast and onReply
            // touch views.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MessageReply replyMessage = JSON.parseObject(replyString, MessageReply.class);
                    // A reply that parses to null is dropped without notice.
                    if (replyMessage != null) {
                        if (replyMessage.status != MessageReply.STATUS_OK) {
                            Toast.makeText(RmSubRemoteActivity.this, replyMessage.message, Toast.LENGTH_SHORT).show();
                        } else {
                            onReply(replyMessage);
                        }
                    }
                }
            });
        }
    }
}
