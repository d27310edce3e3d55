/*
 * Starts the button editor in create mode (INTENT_ACTION false) with the remote's sub table, then
 * plays the roll-up transition on the hosting activity group.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.view.View;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ButtonData;

/**
 * The add tile: opens the button editor for a new button, under the next free index.
 */
final class RmCustomRFAddClickListener implements View.OnClickListener {

    final RmCustomRFActivity activity;

    RmCustomRFAddClickListener(final RmCustomRFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        int index = 0;
        for (ButtonData button : activity.buttons) {
            // The index is one past the largest stored index, not the count: with indexes 0, 1 and
            // 5 it is 6, and with no buttons it is 0, so gaps left by deletions are not reused.
            index = Math.max(index, button.getIndex() + 1);
        }
        Intent intent = new Intent(activity, RmEditCoustomButtonActivity.class);
        intent.putExtra("INTENT_INDEX", index);
        intent.putExtra("INTENT_SUB_RM", activity.subIrTable);
        intent.putExtra("INTENT_ACTION", false);
        activity.startActivity(intent);
        // This screen runs inside an activity group, so the transition is set on the parent.
        activity.getParent().overridePendingTransition(R.anim.roll_up, R.anim.roll);
    }
}
