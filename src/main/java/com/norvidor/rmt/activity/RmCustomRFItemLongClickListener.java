package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvidor.rmt.DeviceType;
import com.norvidor.rmt.view.MenuDialog;

/**
 * A long press on a button: the button's menu. Only an RM2 or an RM mini device keeps
 * timer tasks, so only it gets the timer entry.
 */
final class RmCustomRFItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final RmCustomRFActivity activity;

    RmCustomRFItemLongClickListener(final RmCustomRFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        int type = activity.device.getDeviceType();
        activity.dialog = MenuDialog.create(activity, activity.buttons.get(position).getName(),
                (type == DeviceType.RM2 || type == DeviceType.RM_MINI) ? activity.fullMenuItems : activity.baseMenuItems,
                new RmCustomRFStudyMenuListener(activity, position));
        activity.dialog.show();
        return true;
    }
}
