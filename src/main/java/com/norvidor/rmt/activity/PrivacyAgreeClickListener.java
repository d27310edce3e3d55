/*
 * Forwards a tap on the agree button to PrivacyPolicyActivity.agreePrivacyPolicy with the activity
 * this listener was created for.
 */
package com.norvidor.rmt.activity;

import android.view.View;

final class PrivacyAgreeClickListener implements View.OnClickListener {

    final PrivacyPolicyActivity activity;

    PrivacyAgreeClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyActivity.agreePrivacyPolicy(activity);
    }
}
