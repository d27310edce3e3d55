/*
 * Flips the activity's open flag on each click and redraws. DooyaCommandListener later reads that
 * flag to choose between open and close packets.
 */
package com.norvidor.rmt.activity;

import android.view.View;

import com.norvidor.rmt.view.ViewClickListener;

final class ToggleClickListener extends ViewClickListener
{
    final SelectDooYaActivity activity;

    ToggleClickListener( SelectDooYaActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void doOnClick( View view )
    {
        // XOR with true negates the flag.
        activity.open = activity.open ^ true;
        activity.refreshView();
    }
}
