package com.norvidor.rmt.udp;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

/**
 * Told when a send (or a study) starts and, on the UI thread, of the device's answer: null when
 * the device did not answer.
 */
public interface SendResultListener {

    void onSendStart();

    void onSendResult(SendDataResultInfo result);
}
