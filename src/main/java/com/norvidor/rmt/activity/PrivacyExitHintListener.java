package com.norvidor.rmt.activity;

import com.norvidor.rmt.view.BLAlert;

/**
 * The exit hint's only button: without consent the app can't be used, so the policy page closes.
 */
final class PrivacyExitHintListener implements BLAlert.OnAlertSelectId {

    final PrivacyPolicyActivity activity;

    PrivacyExitHintListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int whichButton) {
        activity.finish();
    }
}
