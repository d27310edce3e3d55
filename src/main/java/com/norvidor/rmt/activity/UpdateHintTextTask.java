/*
 * Builds the district-change hint from the activity's hasSp2, hasRm2 and hasA1 flags and sets it
 * on hintText. LoadDeviceListTask posts this task to the UI thread after its queries.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;

final class UpdateHintTextTask implements Runnable
{
    final LoadDeviceListTask owner;

    UpdateHintTextTask( LoadDeviceListTask owner0 )
    {
        owner = owner0;
    }

    @Override
    public final void run()
    {
        // Stays null when no flag is set, and hintText then keeps its current text.
        String hint = null;

        // Branches run from three flags down to one, so the first match lists every set flag. For
        // example, hasSp2 and hasA1 alone give "SP2,A1".
        if ( owner.activity.hasSp2 && owner.activity.hasRm2 && owner.activity.hasA1 )
        {
            // Every case uses the same format string, and only the inserted list of names changes.
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "SP2,RM2,A1" );
        }
        else if ( owner.activity.hasSp2 && owner.activity.hasRm2 )
        {
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "SP2,RM2" );
        }
        else if ( owner.activity.hasSp2 && owner.activity.hasA1 )
        {
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "SP2,A1" );
        }
        else if ( owner.activity.hasRm2 && owner.activity.hasA1 )
        {
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "RM2,A1" );
        }
        else if ( owner.activity.hasSp2 )
        {
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "SP2" );
        }
        else if ( owner.activity.hasRm2 )
        {
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "RM2" );
        }
        else if ( owner.activity.hasA1 )
        {
            hint = String.format( owner.activity.getString( R.string.change_district_sp2_rm2_a1_hint ), "A1" );
        }

        if ( hint != null )
        {
            owner.activity.hintText.setText( hint );
        }
    }
}
