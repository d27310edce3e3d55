/*
 * Activity that shows a ConfirmDialogView and sends button taps to hooks a subclass provides.
 * Subclasses must supply the title and the confirm action; the subtitle defaults to a string
 * resource and cancel closes the activity.
 */
package com.torsazo.wearable.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.R;
import android.view.View;

/**
 * The confirmation dialog for confirming some actions, such as clearing a list
 * of todos.
 */
public abstract class ConfirmationDialog extends Activity {
    public abstract String getConfirmationTitle();

    public abstract void onConfirm(View v);

    protected String getConfirmationSubtitle() {
        return getString(R.string.are_you_sure);
    }

    /**
     * Closes the dialog by default; override to change what cancel does.
     */
    public void onCancel(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfirmDialogView confirmationDialogView = new ConfirmDialogView(this);

        setContentView(confirmationDialogView);

        confirmationDialogView.setTitle(getConfirmationTitle());
        confirmationDialogView.setSubTitle(getConfirmationSubtitle());

        // Confirm does not close the activity on its own; onConfirm decides whether to call
        // finish.
        confirmationDialogView.setConfirmClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onConfirm(view);
            }
        });

        confirmationDialogView.setCancelClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onCancel(v);
            }
        });
    }
}
