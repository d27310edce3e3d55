/*
 * Runs once the user confirms deleting a custom button. It removes the button's code rows, then
 * the button row, then drops the button from the on-screen list and redraws the grid.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.view.ConfirmDialog;

import java.sql.SQLException;

/**
 * The delete confirmed: the button and its codes are removed.
 */
final class RmCustomRFDeleteListener implements ConfirmDialog.OnConfirmListener {

    final RmCustomRFActivity activity;

    final ButtonData button;

    RmCustomRFDeleteListener(final RmCustomRFActivity activity, final ButtonData button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onConfirm() {
        try {
            // The code DAO is created on first use and kept on the activity for later calls.
            if (activity.codeDataDao == null) {
                activity.codeDataDao = new CodeDataDao(activity.getHelper());
            }
            // Codes go first, so none are left pointing at a deleted button.
            activity.codeDataDao.delete(activity.codeDataDao.queryCodeByButtonId(button.getId()));
            activity.buttonDataDao.delete(button);
            // The list changes only after both deletes succeed; an SQLException skips the UI
            // update and leaves the list as it was.
            activity.buttons.remove(button);
            activity.refreshButtons();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
