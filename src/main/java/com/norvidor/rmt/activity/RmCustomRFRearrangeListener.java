package com.norvidor.rmt.activity;

import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.view.DraggableGridView;

/**
 * A button dragged to another place: the list follows and the new order is stored. A button
 * dropped on the add tile goes last.
 */
final class RmCustomRFRearrangeListener implements DraggableGridView.OnRearrangeListener {

    final RmCustomRFActivity activity;

    RmCustomRFRearrangeListener(final RmCustomRFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRearrange(final int oldIndex, final int newIndex) {
        ButtonData button = activity.buttons.remove(oldIndex);
        activity.buttons.add(Math.min(newIndex, activity.buttons.size()), button);
        activity.new OrderSaveThread().start();
        activity.refreshButtons();
    }
}
