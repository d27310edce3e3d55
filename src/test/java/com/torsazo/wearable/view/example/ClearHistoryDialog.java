package com.torsazo.wearable.view.example;

import android.view.View;

import com.torsazo.wearable.view.ConfirmationDialog;

/**
 * Example of a program's confirmation screen: asks before clearing the history and answers
 * RESULT_OK on confirm (cancel just closes it).
 */
public class ClearHistoryDialog extends ConfirmationDialog {
    @Override
    public String getConfirmationTitle() {
        return "Clear history?";
    }

    @Override
    public void onConfirm(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
