/*
 * Orders Locale objects by display country name with a Collator for the default locale, which
 * gives locale-aware alphabetical order instead of raw string order.
 */
package com.norvidor.rmt.activity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class LocaleCountryComparator implements Comparator
{
    final SelectDistrictActivity activity;

    LocaleCountryComparator( SelectDistrictActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final int compare( Object obj1, Object obj2 )
    {
        Locale loc1 = (Locale) obj1;
        Locale loc2 = (Locale) obj2;
        // A new Collator is fetched on every comparison.
        return Collator.getInstance( Locale.getDefault() ).compare( loc1.getDisplayCountry(), loc2.getDisplayCountry() );
    }
}
