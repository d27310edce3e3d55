// Stand-in for the phone app's side of the watch protocol (MessagePath), which the first commit
// does not hold (ticwear/TicWearService is empty): a peer node on WearableLink that keeps the
// phone's device list, read from a data file, and answers the watch's requests from it.
// Add a path by adding a case to onMessageReceived.
package com.torsazo.android.wearable;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.MessagePath;
import com.norvidor.rmt.TicWearDeviceInfoList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PhonePeer extends PeerNode {
    /** The phone's devices: a TicWearDeviceInfoList in JSON, relative to the project's root. */
    public static final String DEVICES_FILE = "stubs/phone_peer_devices.json";

    protected final TicWearDeviceInfoList mDevices;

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
        if (MessagePath.DATA_ACTION.equals(path)) {
            reply(MessagePath.DATA_REPLY_ACTION, JSON.toJSONString(mDevices));
        }
    }
}
