package com.norvidor.rmt.udp;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerConfig;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerTaskData;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.MessageUtils;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.ManageDevice;

import java.util.Arrays;
import java.util.List;

/**
 * Sends a button's learned codes to an RM device, has the device learn a new code and adds timers
 * to it. A code packet is a command byte, three zero bytes and the command's data; the device
 * answers the same way. A failed send shows the network error.
 */
public class IrCodeSender {

    public static final byte CMD_SEND_CODE   = 0x02;
    public static final byte CMD_ENTER_STUDY = 0x03;
    public static final byte CMD_CHECK_STUDY = 0x04;

    /** How often the study result is asked for, and for how long (ms). */
    private static final int STUDY_POLL = 500;
    private static final int STUDY_TIME = 30000;

    private final ManageDevice mDevice;
    private final Context      mContext;

    public IrCodeSender(ManageDevice device, Context context) {
        mDevice = device;
        mContext = context;
    }

    public static byte[] packet(byte command, byte[] data) {
        byte[] packet = new byte[4 + data.length];
        packet[0] = command;
        System.arraycopy(data, 0, packet, 4, data.length);
        return packet;
    }

    private SendDataResultInfo send(byte command, byte[] data) {
        return send(packet(command, data));
    }

    private SendDataResultInfo send(byte[] packet) {
        return RmtApplaction.mBlNetworkUnit.sendData(mDevice.getDeviceMac(), packet, 2, 3, 2);
    }

    /** Sends the codes in order, each after its delay; the first failure stops the rest. */
    public void sendCodes(final List<CodeData> codes, final SendResultListener callback) {
        new Task(callback) {
            @Override
            protected SendDataResultInfo doInBackground(Void... params) {
                SendDataResultInfo result = null;
                for (CodeData code : codes) {
                    try {
                        Thread.sleep(code.getDelay());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    result = send(CMD_SEND_CODE, code.getIrCode());
                    if (result == null || result.resultCode != 0) {
                        break;
                    }
                }
                return result;
            }
        }.execute();
    }

    /**
     * Puts the device in study mode and waits for the code it hears; the result's data is that
     * code alone.
     */
    public void startStudy(final SendResultListener callback) {
        new Task(callback) {
            @Override
            protected SendDataResultInfo doInBackground(Void... params) {
                SendDataResultInfo result = send(CMD_ENTER_STUDY, new byte[0]);
                if (result == null || result.resultCode != 0) {
                    return result;
                }
                for (int time = 0; time < STUDY_TIME; time += STUDY_POLL) {
                    result = send(CMD_CHECK_STUDY, new byte[0]);
                    if (result != null && result.resultCode == 0) {
                        result.data = Arrays.copyOfRange(result.data, 4, result.data.length);
                        return result;
                    }
                    try {
                        Thread.sleep(STUDY_POLL);
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                return null;
            }
        }.execute();
    }

    /** Adds a timer to the device, then reads the device's timers back into it. */
    public void addTimer(final BLRM2TimerTaskData timer, final SendResultListener callback) {
        new Task(callback) {
            @Override
            protected SendDataResultInfo doInBackground(Void... params) {
                BLNetworkDataParse parse = BLNetworkDataParse.getInstance();
                SendDataResultInfo result = send(parse.BLRM2AddTimerTask(timer));
                if (result == null || result.resultCode != 0) {
                    return result;
                }
                result = send(parse.BLRM2GetTimerTaskListBytes());
                if (result != null && result.resultCode == 0) {
                    BLRM2TimerConfig config = parse.BLRM2TimerTaskListResultParse(result.data);
                    if (config == null) {
                        return null;
                    }
                    mDevice.setRm2TimerTaskInfoList(config.timerList);
                }
                return result;
            }
        }.execute();
    }

    abstract class Task extends AsyncTask<Void, Void, SendDataResultInfo> {
        private final SendResultListener callback;

        Task(SendResultListener callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            callback.onSendStart();
        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            callback.onSendResult(result);
            if (result == null || result.resultCode != 0) {
                MessageUtils.show(mContext, R.string.err_network);
            }
        }
    }
}
