// Stand-in for the device SDK's gateway description (cn.com.broadlink.blnetworkunit, not served).
package cn.com.broadlink.blnetworkunit;

public class GatewayInfo {
    public String ssid;
    public String password;
}
