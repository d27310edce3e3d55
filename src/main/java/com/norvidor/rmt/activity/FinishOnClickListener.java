/*
 * Closes SelectDistrictActivity on click without saving the current selection.
 */
package com.norvidor.rmt.activity;

import android.view.View;

import com.norvidor.rmt.view.ViewClickListener;

final class FinishOnClickListener extends ViewClickListener
{
    final SelectDistrictActivity activity;

    FinishOnClickListener( SelectDistrictActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void doOnClick( View view )
    {
        activity.finish();
    }
}
