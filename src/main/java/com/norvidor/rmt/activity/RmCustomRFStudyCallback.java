/*
 * Listens to a learn request for one custom button. The activity is locked against taps while the
 * device learns and unlocked when the result arrives. On success the button's stored codes are
 * replaced with the learned bytes and the grid is refreshed.
 */
package com.norvidor.rmt.activity;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.MessageUtils;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.udp.SendResultListener;

import java.sql.SQLException;

/**
 * The code the device learned becomes the button's only code. index is the button's stored index.
 */
final class RmCustomRFStudyCallback implements SendResultListener {

    final RmCustomRFActivity activity;

    final int index;

    RmCustomRFStudyCallback(final RmCustomRFActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onSendStart() {
        // This is the same locked flag that the send callback sets.
        activity.locked = true;
    }

    @Override
    public final void onSendResult(final SendDataResultInfo result) {
        // Unlocking before the result is checked means a failed or empty result never leaves the
        // screen locked.
        activity.locked = false;
        // A null result or a nonzero code keeps the old codes untouched.
        if (result == null || result.resultCode != 0) {
            return;
        }
        try {
            if (activity.codeDataDao == null) {
                activity.codeDataDao = new CodeDataDao(activity.getHelper());
            }
            // The button is found by its sub remote id and stored index, not by its grid position.
            ButtonData button = activity.buttonDataDao.checkButtonExist(activity.subIrTable.getId(), index);
            // Deleting the existing codes first leaves exactly one code afterwards, even if the
            // button held several.
            activity.codeDataDao.delete(activity.codeDataDao.queryCodeByButtonId(button.getId()));
            CodeData code = new CodeData();
            code.setButtonId(button.getId());
            code.setIrCode(result.data);
            activity.codeDataDao.create(code);
            MessageUtils.show(activity, R.string.study_success);
            activity.refreshButtons();
        }
        catch (SQLException e) {
            // A database error is only logged: no success message is shown and the grid is not
            // refreshed.
            e.printStackTrace();
        }
    }
}
