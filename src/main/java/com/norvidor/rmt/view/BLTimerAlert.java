/*
 * Shows a dialog holding a NumberPicker over min to max, labelled with values. OK reads the picker
 * and reports the chosen label and the picker value; cancel only closes the dialog.
 */
package com.norvidor.rmt.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.norvidor.rmt.R;

/**
 * A wheel of labels in a dialog; OK hands the chosen label and its index to OnSceneAlertClick.
 */
public class BLTimerAlert {

    public interface OnSceneAlertClick {
        void onClick(String value, int currentItem);
    }

    public static Dialog showSceneDelayAlert(Context context, int currentItem, final int min, int max,
            final String[] values, final OnSceneAlertClick alertClick) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // NumberPicker needs at least max - min + 1 labels here, one for each value from min to
        // max.
        picker.setDisplayedValues(values);
        // currentItem is a picker value in the min to max range, not an index into values.
        picker.setValue(currentItem);
        Dialog dialog = new AlertDialog.Builder(context).setTitle(R.string.scene_delay).setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Subtracting min turns the picker value into an array index: min 1 and
                        // value 3 give values[2]. The second argument is the raw picker value,
                        // which equals that index only when min is 0.
                        alertClick.onClick(values[picker.getValue() - min], picker.getValue());
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        return dialog;
    }
}
