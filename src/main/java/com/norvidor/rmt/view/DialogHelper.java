/*
 * Shows a dialog with a title and a list of rows and no buttons, then returns it. Choosing a row
 * hands its position in items to the listener.
 */
package com.norvidor.rmt.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list of choices; the index of the chosen item goes to OnSelectListener.
 */
public class DialogHelper {

    public interface OnSelectListener {
        void onClick(int index);
    }

    public static Dialog showSelectDialog(Context context, String title, String[] items,
            final OnSelectListener listener) {
        // Without buttons, the dialog can be left only by choosing a row or by cancelling it.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(which);
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
