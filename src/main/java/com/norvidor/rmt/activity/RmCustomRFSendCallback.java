package com.norvidor.rmt.activity;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.udp.SendResultListener;

/**
 * The screen takes no taps while a button's codes are being sent.
 */
final class RmCustomRFSendCallback implements SendResultListener {

    final RmCustomRFActivity activity;

    RmCustomRFSendCallback(final RmCustomRFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSendStart() {
        activity.locked = true;
    }

    @Override
    public final void onSendResult(final SendDataResultInfo result) {
        activity.locked = false;
    }
}
