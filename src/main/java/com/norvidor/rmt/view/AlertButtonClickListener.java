package com.norvidor.rmt.view;

import android.app.Dialog;
import android.view.View;

/**
 * An alert's yes button: closes the dialog and tells the listener (button 0).
 */
public class AlertButtonClickListener implements View.OnClickListener {

    private final BLAlert.OnAlertSelectId listener;
    private final Dialog                  dialog;

    public AlertButtonClickListener(BLAlert.OnAlertSelectId listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(0);
    }
}
