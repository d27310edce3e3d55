/*
 * Turns the reply to the upgrade-start command into one of two toasts.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.udp.JSONScoketAccessor;

/** Shows whether the device took the upgrade-start command. */
final class UpdateStartCallback implements JSONScoketAccessor.ResultCallback {

    final M1AdvancedUpdateActivity activity;

    UpdateStartCallback(M1AdvancedUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final <T> void onResult(T data) {
        // The callback must be handed an HttpBaseResult, or this cast throws.
        HttpBaseResult result = (HttpBaseResult) data;
        // A missing reply or any code other than 200 counts as a failure and shows the update_fail
        // toast.
        if (result != null && result.getCode() == 200) {
            AppUtils.toastShow(activity, R.string.update_start_success);
        } else {
            AppUtils.toastShow(activity, R.string.update_fail);
        }
    }
}
