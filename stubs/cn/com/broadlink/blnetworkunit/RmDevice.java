// Stand-in for an RM remote-control device (hardware the device SDK reaches over the LAN): it keeps
// the codes it is told to send, and learns a code while in study mode. The host plays the remote
// held up to it with press(code).
package cn.com.broadlink.blnetworkunit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RmDevice implements BLNetworkUnit.Device {

    /** The codes the device has sent out, in order. */
    public final List<byte[]> sentCodes = new ArrayList<byte[]>();

    private boolean studying;
    private byte[]  learned;

    /** Host side: a key of a remote pressed in front of the device. Heard only in study mode. */
    public synchronized void press(byte[] code) {
        if (studying) {
            learned = code;
        }
    }

    public synchronized boolean isStudying() {
        return studying;
    }

    @Override
    public synchronized byte[] receive(byte[] data) {
        byte[] header = Arrays.copyOf(data, 4);
        switch (data[0]) {
        case 0x02:
            sentCodes.add(Arrays.copyOfRange(data, 4, data.length));
            return header;
        case 0x03:
            studying = true;
            learned = null;
            return header;
        case 0x04:
            if (learned == null) {
                return null;
            }
            studying = false;
            byte[] answer = Arrays.copyOf(header, 4 + learned.length);
            System.arraycopy(learned, 0, answer, 4, learned.length);
            return answer;
        }
        return null;
    }
}
