/*
 * Records the tapped row as selectedIndex and notifies localeAdapter so the rows redraw. The
 * confirm and save listeners read selectedIndex later.
 */
package com.norvidor.rmt.activity;

import android.view.View;
import android.widget.AdapterView;

final class DistrictItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final SelectDistrictActivity activity;

    DistrictItemClickListener( SelectDistrictActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void onItemClick( AdapterView adapterView, View view, int position, long id )
    {
        activity.selectedIndex = position;
        activity.localeAdapter.notifyDataSetChanged();
    }
}
