// Stand-in for an RM remote-control device (hardware the device SDK reaches over the LAN): it keeps
// the codes it is told to send, learns a code while in study mode, and keeps the timers it is sent
// and lists them (it has no clock: they never fire). The host plays the remote held up to it with
// press(code).
package cn.com.broadlink.blnetworkunit;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM2Irda;
import cn.com.broadlink.blnetworkdataparse.BLRM2IrdaTask;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskData;

import com.norvidor.rmt.udp.IrCodeSender;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RmDevice implements BLNetworkUnit.Device {

    /** The codes the device has sent out, in order. */
    public final List<byte[]> sentCodes = new ArrayList<byte[]>();
    /** The timers it was sent (BLNetworkDataParse's RM2 timer packets), in order. */
    public final List<BLRM2TimerTaskData> timers = new ArrayList<BLRM2TimerTaskData>();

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
        case IrCodeSender.CMD_SEND_CODE:
            sentCodes.add(Arrays.copyOfRange(data, 4, data.length));
            return header;
        case IrCodeSender.CMD_ENTER_STUDY:
            studying = true;
            learned = null;
            return header;
        case IrCodeSender.CMD_CHECK_STUDY:
            if (learned == null) {
                return null;
            }
            studying = false;
            byte[] answer = Arrays.copyOf(header, 4 + learned.length);
            System.arraycopy(learned, 0, answer, 4, learned.length);
            return answer;
        case BLNetworkDataParse.CMD_RM2_ADD_TIMER:
            timers.add(readTimer(ByteBuffer.wrap(data, 1, data.length - 1)));
            return new byte[] {data[0]};
        case BLNetworkDataParse.CMD_RM2_TIMER_LIST:
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(data[0]);
            list.write(timers.size());
            for (BLRM2TimerTaskData timer : timers) {
                list.write(timer.index);
                list.write(timer.hour);
                list.write(timer.minute);
                list.write(timer.name.length >> 8);
                list.write(timer.name.length);
                list.write(timer.name, 0, timer.name.length);
            }
            return list.toByteArray();
        }
        return null;
    }

    private static BLRM2TimerTaskData readTimer(ByteBuffer in) {
        BLRM2TimerTaskData timer = new BLRM2TimerTaskData();
        timer.index = in.get();
        timer.enable = in.get();
        timer.hour = in.get();
        timer.minute = in.get();
        timer.name = new byte[in.getShort()];
        in.get(timer.name);
        timer.taskList = new ArrayList<BLRM2IrdaTask>();
        for (int n = in.get(); n > 0; n--) {
            BLRM2IrdaTask task = new BLRM2IrdaTask();
            task.delay = in.getInt();
            task.irda = new BLRM2Irda();
            task.irda.irda = new byte[in.getShort()];
            in.get(task.irda.irda);
            timer.taskList.add(task);
        }
        return timer;
    }
}
