// Stand-in for an SP smart plug (SP2 or SP mini), placed on BLNetworkUnit's in-process network by the
// host: keeps its switch state, sets it from the switch packets of BLNetworkDataParse (an SP mini's
// state is the control code it was sent) and answers with the command and its state.
package cn.com.broadlink.blnetworkunit;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;

public class SpDevice implements BLNetworkUnit.Device {

    private int state;

    public SpDevice(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return state;
    }

    @Override
    public synchronized byte[] receive(byte[] data) {
        if (data == null || data.length < 2 || (data[0] != BLNetworkDataParse.CMD_SP2_SWITCH
                && data[0] != BLNetworkDataParse.CMD_SPMINI_SWITCH)) {
            return null;
        }
        state = data[1];
        return new byte[] {data[0], (byte) state};
    }
}
