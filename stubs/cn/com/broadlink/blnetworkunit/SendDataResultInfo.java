// Stand-in for the device SDK's send result (cn.com.broadlink.blnetworkunit, not served).
package cn.com.broadlink.blnetworkunit;

public class SendDataResultInfo {
    public int resultCode;
    public byte[] data;
}
