// Stand-in for the device SDK's found-device record (cn.com.broadlink.blnetworkunit, not served).
package cn.com.broadlink.blnetworkunit;

public class ScanDevice {
    public String deviceName;
    public int deviceType;
    public int id;
    public int lock;
    public String mac;
    public int password;
    public byte[] publicKey;
    public short subDevice;
}
