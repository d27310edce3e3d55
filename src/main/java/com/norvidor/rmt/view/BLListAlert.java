/*
 * Builds an AlertDialog from the title, item labels, optional exit button and cancel listener,
 * shows it at once and returns it. Choosing a row hands its position in items to alertDo.
 */
package com.norvidor.rmt.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A list of choices in a dialog, shown at once; the index of the chosen item goes to OnAlertSelectId.
 */
public class BLListAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    public static Dialog showAlert(Context context, String title, String[] items, String exit,
            final OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDo.onClick(which);
            }
        });
        // With a null exit label there is no button; a button with no listener only closes the
        // dialog.
        if (exit != null) {
            builder.setNegativeButton(exit, null);
        }
        // Runs only when the dialog is cancelled, such as by the back key, not when a row is
        // chosen.
        builder.setOnCancelListener(cancelListener);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
