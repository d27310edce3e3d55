// Stand-in for the device SDK's network unit (cn.com.broadlink.blnetworkunit, native, not served).
// Devices are in-process stand-ins placed on this network by the host (launcher or tests); each keeps
// its own state and answers the bytes sent to it. Later device kinds implement BLNetworkUnit.Device.
package cn.com.broadlink.blnetworkunit;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BLNetworkUnit {

    /** An in-process device: answers a packet from the state it keeps, or null for no answer. */
    public interface Device {
        byte[] receive(byte[] data);
    }

    private static BLNetworkUnit instance;

    private final Map<String, Device> network = new HashMap<String, Device>();
    private final Map<String, GatewayInfo> gateways = new HashMap<String, GatewayInfo>();
    /** The devices the app has added, by MAC. */
    private final Map<String, ScanDevice> addedDevices = new LinkedHashMap<String, ScanDevice>();

    private BLNetworkUnit() {
    }

    public static synchronized BLNetworkUnit getInstanceBlNetworkUnit(Context context) {
        if (instance == null) {
            instance = new BLNetworkUnit();
        }
        return instance;
    }

    /** Host side: puts a device stand-in on the local network under its MAC. */
    public synchronized void placeDevice(String mac, Device device) {
        network.put(mac, device);
    }

    /** Host side: puts a gateway (router) at the given IP. */
    public synchronized void placeGateway(String ip, GatewayInfo gatewayInfo) {
        gateways.put(ip, gatewayInfo);
    }

    /** The SDK restarts its network threads here; the in-process network has none. */
    public synchronized void networkRestart() {
    }

    public synchronized GatewayInfo networkGatewayInfo(String gatewayIp) {
        return gateways.get(gatewayIp);
    }

    public synchronized void addDevice(ScanDevice device) {
        addedDevices.put(device.mac, device);
    }

    /** Returns null when no device answers at that MAC. */
    public SendDataResultInfo sendData(String mac, byte[] data, int sendCount, int timeout, int resendTime) {
        Device device;
        synchronized (this) {
            device = network.get(mac);
        }
        if (device == null) {
            return null;
        }
        byte[] answer = device.receive(data);
        if (answer == null) {
            return null;
        }
        SendDataResultInfo result = new SendDataResultInfo();
        result.resultCode = 0;
        result.data = answer;
        return result;
    }

    /** The cloud time server's answer; here the machine's clock. */
    public String getServerTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
