// Stand-in for the device SDK's data parser (cn.com.broadlink.blnetworkdataparse, native, not served).
// Builds control packets in this project's own plain format (not the vendor's), read by the device
// stand-ins such as cn.com.broadlink.blnetworkunit.SpDevice: byte 0 is the command, then its values.
package cn.com.broadlink.blnetworkdataparse;

public class BLNetworkDataParse {

    /** SP2: byte 1 is the new switch state. */
    public static final byte CMD_SP2_SWITCH    = 1;
    /** SP mini: byte 1 is its switch control code, byte 2 the code's argument. */
    public static final byte CMD_SPMINI_SWITCH = 2;

    private static BLNetworkDataParse instance;

    public static synchronized BLNetworkDataParse getInstance() {
        if (instance == null) {
            instance = new BLNetworkDataParse();
        }
        return instance;
    }

    public byte[] BLSP2SwitchControlBytes(int state) {
        return new byte[] {CMD_SP2_SWITCH, (byte) state};
    }

    public byte[] BLSPminiSwitchControlBytes(int code, int argument) {
        return new byte[] {CMD_SPMINI_SWITCH, (byte) code, (byte) argument};
    }
}
