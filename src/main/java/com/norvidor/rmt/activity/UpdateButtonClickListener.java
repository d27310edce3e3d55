/*
 * Forwards each click to M1AdvancedUpdateActivity.startUpdate for the activity it was built with.
 */
package com.norvidor.rmt.activity;

import android.view.View;

final class UpdateButtonClickListener implements View.OnClickListener {

    final M1AdvancedUpdateActivity activity;

    UpdateButtonClickListener(M1AdvancedUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        M1AdvancedUpdateActivity.startUpdate(activity);
    }
}
