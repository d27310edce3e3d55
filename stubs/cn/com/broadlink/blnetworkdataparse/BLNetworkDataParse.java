// Stand-in for the device SDK's data parser (cn.com.broadlink.blnetworkdataparse, native, not served).
// Builds control packets in this project's own plain format (not the vendor's), read by the device
// stand-ins such as cn.com.broadlink.blnetworkunit.SpDevice: byte 0 is the command, then its values.
package cn.com.broadlink.blnetworkdataparse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BLNetworkDataParse {

    /** SP2: byte 1 is the new switch state. */
    public static final byte CMD_SP2_SWITCH    = 1;
    /** SP mini: byte 1 is its switch control code, byte 2 the code's argument. */
    public static final byte CMD_SPMINI_SWITCH = 2;
    /** RM2: a timer's index, enable, hour, minute, name, its code count, then each code's delay and code. */
    public static final byte CMD_RM2_ADD_TIMER  = 5;
    /** RM2: asks for the timers. Answer: this byte, their count, each one's index, hour, minute, name. */
    public static final byte CMD_RM2_TIMER_LIST = 6;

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

    /** Arrays (name, code) go with their length before them, as a short. */
    public byte[] BLRM2AddTimerTask(BLRM2TimerTaskData timer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(CMD_RM2_ADD_TIMER);
            out.writeByte(timer.index);
            out.writeByte(timer.enable);
            out.writeByte(timer.hour);
            out.writeByte(timer.minute);
            out.writeShort(timer.name.length);
            out.write(timer.name);
            out.writeByte(timer.taskList.size());
            for (BLRM2IrdaTask task : timer.taskList) {
                out.writeInt(task.delay);
                out.writeShort(task.irda.irda.length);
                out.write(task.irda.irda);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public byte[] BLRM2GetTimerTaskListBytes() {
        return new byte[] {CMD_RM2_TIMER_LIST};
    }

    /** null when data is no answer to BLRM2GetTimerTaskListBytes. */
    public BLRM2TimerConfig BLRM2TimerTaskListResultParse(byte[] data) {
        if (data == null || data.length < 2 || data[0] != CMD_RM2_TIMER_LIST) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(data, 2, data.length - 2);
        BLRM2TimerConfig config = new BLRM2TimerConfig();
        config.timerList = new ArrayList<BLRM2TimerTaskInfo>();
        for (int i = 0; i < data[1]; i++) {
            BLRM2TimerTaskInfo timer = new BLRM2TimerTaskInfo();
            timer.index = in.get();
            timer.hour = in.get();
            timer.minute = in.get();
            timer.name = new byte[in.getShort()];
            in.get(timer.name);
            config.timerList.add(timer);
        }
        return config;
    }
}
