package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * A tap on a button: sends its codes (or offers the study menu) and marks it as the last key.
 */
final class RmCustomRFItemClickListener implements AdapterView.OnItemClickListener {

    final RmCustomRFActivity activity;

    RmCustomRFItemClickListener(final RmCustomRFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        RmCustomRFActivity.onButtonClick(activity, position);
        RmCustomRFActivity.saveLastKey(activity, activity.buttons.get(position), (TextView) view);
    }
}
