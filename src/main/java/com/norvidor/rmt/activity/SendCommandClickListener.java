/*
 * Forwards a click to SelectDooYaActivity through its access$3300 accessor.
 */
package com.norvidor.rmt.activity;

import android.view.View;

import com.norvidor.rmt.view.ViewClickListener;

final class SendCommandClickListener extends ViewClickListener
{
    final SelectDooYaActivity activity;

    SendCommandClickListener( SelectDooYaActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void doOnClick( View view )
    {
        SelectDooYaActivity.access$3300( activity );
    }
}
