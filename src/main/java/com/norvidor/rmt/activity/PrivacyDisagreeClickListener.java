/*
 * Forwards a tap on the disagree button to PrivacyPolicyActivity.showExitHintDialog, so declining
 * first shows the exit hint instead of closing the page.
 */
package com.norvidor.rmt.activity;

import android.view.View;

final class PrivacyDisagreeClickListener implements View.OnClickListener {

    final PrivacyPolicyActivity activity;

    PrivacyDisagreeClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyActivity.showExitHintDialog(activity);
    }
}
