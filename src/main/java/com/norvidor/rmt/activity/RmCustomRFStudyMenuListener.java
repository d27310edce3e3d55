package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.view.MenuDialog;

/**
 * The chosen entry of a button's menu (the study menu or the long press menu). index is the
 * button's position in the grid; the screen's helpers take the button's stored index.
 */
final class RmCustomRFStudyMenuListener implements MenuDialog.OnMenuItemClickListener {

    final RmCustomRFActivity activity;

    final int index;

    RmCustomRFStudyMenuListener(final RmCustomRFActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onMenuItemClick(final MenuDialog.MenuItem item) {
        ButtonData button = activity.buttons.get(index);
        switch (item.titleId) {
        case R.string.edit:
            RmCustomRFActivity.editButton(activity, button.getIndex());
            break;
        case R.string.timer_start:
            RmCustomRFActivity.addTimerTask(activity, button.getIndex());
            break;
        case R.string.study_sing_button:
            RmCustomRFActivity.studyButton(activity, button.getIndex());
            break;
        case R.string.study_scence_button:
            RmCustomRFActivity.studySceneButton(activity, button.getIndex());
            break;
        case R.string.delete:
            RmCustomRFActivity.showDeleteDialog(activity, button);
            break;
        }
    }
}
