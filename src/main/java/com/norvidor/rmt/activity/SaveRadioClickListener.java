/*
 * Handles the save tap on the custom radio screen: saveRadio runs only when checkInput returns
 * true, and otherwise the tap does nothing here.
 */
package com.norvidor.rmt.activity;

import android.view.View;

final class SaveRadioClickListener implements View.OnClickListener {

    final M1AddCustomRadioActivity activity;

    SaveRadioClickListener(M1AddCustomRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (M1AddCustomRadioActivity.checkInput(activity)) {
            M1AddCustomRadioActivity.saveRadio(activity);
        }
    }
}
