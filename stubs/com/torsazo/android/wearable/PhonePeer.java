// Stand-in for the phone app's side of the watch protocol (MessagePath), which this project
// does not hold (ticwear/TicWearService is empty): a peer node on WearableLink that keeps the
// phone's device list, read from a data file, with each SP's switch state and each AC sub remote's
// state, and computes its replies from them. An unknown device gets status 404 with a message.
// Add a path by adding a case to onMessageReceived.
package com.torsazo.android.wearable;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessagePath;
import com.norvidor.rmt.MessageReply;
import com.norvidor.rmt.RmAcCloudData;
import com.norvidor.rmt.RmSendData;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.SwitchState;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.norvidor.rmt.TicWearDeviceInfoList;
import com.norvidor.rmt.VoiceControlInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PhonePeer extends PeerNode {
    /** The phone's devices: a TicWearDeviceInfoList in JSON, relative to the project's root. */
    public static final String DEVICES_FILE = "stubs/phone_peer_devices.json";
    /** Voice actions that switch a device. */
    public static final String VOICE_ON = "on";
    public static final String VOICE_OFF = "off";

    protected final TicWearDeviceInfoList mDevices;
    /** AC state of each AC sub remote, by its subIRTableDataId: off, 26 °C, auto mode and wind. */
    private final Map<Long, RmAcCloudData> mAcStates = new HashMap<Long, RmAcCloudData>();

    public PhonePeer(File devicesFile) throws IOException {
        super("phone", "Phone");
        mDevices = JSON.parseObject(new String(Files.readAllBytes(devicesFile.toPath()), StandardCharsets.UTF_8),
                TicWearDeviceInfoList.class);
    }

    /** Reads DEVICES_FILE and joins the link. */
    public static PhonePeer start() throws IOException {
        PhonePeer peer = new PhonePeer(new File(DEVICES_FILE));
        WearableLink.addNode(peer);
        return peer;
    }

    @Override
    protected void onMessageReceived(MessageEvent event) {
        String path = event.getPath();
        String body = new String(event.getData());
        if (MessagePath.DATA_ACTION.equals(path)) {
            reply(MessagePath.DATA_REPLY_ACTION, JSON.toJSONString(mDevices));
        } else if (MessagePath.DATA_COMMAND_SP.equals(path)) {
            TicWearDeviceInfo sent = JSON.parseObject(body, TicWearDeviceInfo.class);
            reply(MessagePath.DATA_REPLY_COMMAND_SP, JSON.toJSONString(switchDevice(findDevice(sent.getDeviceMac(), null),
                    sent.getDeviceMac(), sent.getSwitchState())));
        } else if (MessagePath.DATA_COMMAND_SP_STATE_REFRESH.equals(path)) {
            TicWearDeviceInfo sent = JSON.parseObject(body, TicWearDeviceInfo.class);
            TicWearDeviceInfo device = findDevice(sent.getDeviceMac(), null);
            reply(MessagePath.DATA_REPLY_COMMAND_SP_STATE_REFRESH, JSON.toJSONString(switchDevice(device,
                    sent.getDeviceMac(), device == null ? SwitchState.OFF : device.getSwitchState())));
        } else if (MessagePath.DATA_COMMAND_RM.equals(path)) {
            reply(MessagePath.DATA_REPLY_COMMAND_RM, JSON.toJSONString(rmCommand(JSON.parseObject(body, RmSendData.class))));
        } else if (MessagePath.DATA_VOICE_CONTROL.equals(path)) {
            VoiceControlInfo info = JSON.parseObject(body, VoiceControlInfo.class);
            TicWearDeviceInfo device = findDevice(null, info.getDevice());
            MessageReply reply;
            if (device != null && !VOICE_ON.equals(info.getAction()) && !VOICE_OFF.equals(info.getAction())) {
                reply = new MessageReply();
                reply.status = MessageReply.STATUS_INTERNAL_ERROR;
                reply.message = "Cannot do \"" + info.getAction() + "\" to " + info.getDevice();
            } else {
                reply = switchDevice(device, info.getDevice(), VOICE_ON.equals(info.getAction()) ? SwitchState.ON : SwitchState.OFF);
            }
            reply(MessagePath.DATA_REPLY_VOICE_CONTROL, JSON.toJSONString(reply));
        }
    }

    /** The device with this MAC, or with this name when mac is null; null if the phone has none. */
    private TicWearDeviceInfo findDevice(String mac, String name) {
        for (TicWearDeviceInfo device : mDevices.getList()) {
            if (mac != null ? mac.equals(device.getDeviceMac()) : name != null && name.equals(device.getDeviceName())) {
                return device;
            }
        }
        return null;
    }

    private static MessageReply notFound(String device) {
        MessageReply reply = new MessageReply();
        reply.status = MessageReply.STATUS_DEVICE_NOT_FOUND;
        reply.message = "The phone has no device " + device;
        return reply;
    }

    /** Sets the device's switch state and replies with it. */
    private static MessageReply switchDevice(TicWearDeviceInfo device, String asked, int switchState) {
        if (device == null) {
            return notFound(asked);
        }
        device.setSwitchState(switchState);
        MessageReply reply = new MessageReply();
        reply.status = MessageReply.STATUS_OK;
        reply.spSwitchState = device.getSwitchState();
        return reply;
    }

    /**
     * Sends a sub remote's key: an AC key changes that AC's state, which the reply carries; any
     * other key replies with its on/off half (a TcIndex is even for on, odd for off).
     */
    private MessageReply rmCommand(RmSendData data) {
        TicWearDeviceInfo device = findDevice(data.getDeviceMac(), null);
        if (device == null || !device.getSubIRTableDataId().contains(data.getSubIRTableDataId())) {
            return notFound(data.getDeviceMac() + " remote " + data.getSubIRTableDataId());
        }
        MessageReply reply = new MessageReply();
        reply.status = MessageReply.STATUS_OK;
        reply.spSwitchState = data.getIndex() % 2;
        if (data.getRmSubType() == RmType.TEMP_AC) {
            RmAcCloudData ac = mAcStates.get(data.getSubIRTableDataId());
            if (ac == null) {
                ac = new RmAcCloudData();
                ac.setTem(26);
                mAcStates.put(data.getSubIRTableDataId(), ac);
            }
            int index = data.getIndex();
            if (index == RmType.AcIndex.ON) {
                ac.setStatus(ac.getStatus() == RmType.CloudAcCommonData.IRDA_STATUS_OPEN
                        ? RmType.CloudAcCommonData.IRDA_STATUS_CLOSE : RmType.CloudAcCommonData.IRDA_STATUS_OPEN);
            } else if (index >= RmType.AcIndex.MODE_AUTO && index <= RmType.AcIndex.MODE_HEAT) {
                ac.setMode(index - RmType.AcIndex.MODE_AUTO);
            } else if (index >= RmType.AcIndex.WINDSPEED_AUTO && index <= RmType.AcIndex.WINDSPEED_HIGH) {
                ac.setWindSpeed(index - RmType.AcIndex.WINDSPEED_AUTO);
            } else if (index == RmType.AcIndex.TEMP_ADD || index == RmType.AcIndex.TEMP_SUB) {
                ac.setTem(Math.max(16, Math.min(30, ac.getTem() + (index == RmType.AcIndex.TEMP_ADD ? 1 : -1))));
            } else if (index == RmType.AcIndex.WIND_ADD || index == RmType.AcIndex.WIND_SUB) {
                ac.setWindSpeed(Math.max(RmType.CloudAcCommonData.IRDA_WINDSPEED_AUTO, Math.min(
                        RmType.CloudAcCommonData.IRDA_WINDSPEED_HIGH, ac.getWindSpeed() + (index == RmType.AcIndex.WIND_ADD ? 1 : -1))));
            }
            reply.setRmAcCloudData(ac);
        }
        return reply;
    }
}
