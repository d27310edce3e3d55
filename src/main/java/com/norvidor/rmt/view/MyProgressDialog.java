package com.norvidor.rmt.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norvidor.rmt.R;

/**
 * A waiting dialog with a message. The static setMessage sets the message of the last one created.
 */
public class MyProgressDialog extends Dialog {

    private static MyProgressDialog dialog;

    public MyProgressDialog(Context context) {
        super(context, R.style.BLTheme_Dialog);
        setContentView(R.layout.my_progress_dialog);
    }

    public static MyProgressDialog createDialog(Context context) {
        dialog = new MyProgressDialog(context);
        return dialog;
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.progress_message)).setText(message);
    }

    public static void setMessage(int messageId) {
        dialog.setMessage(dialog.getContext().getString(messageId));
    }
}
