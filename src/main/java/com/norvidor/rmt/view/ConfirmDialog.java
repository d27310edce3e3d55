/*
 * Shows a message with OK and cancel buttons and returns the shown dialog. Only OK calls the
 * listener; cancel just closes the dialog.
 */
package com.norvidor.rmt.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with OK and cancel; OK calls the listener.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static Dialog show(Context context, int messageId, final OnConfirmListener listener) {
        // show() both creates and displays the dialog, so the caller gets a dialog that is already
        // visible.
        return new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
