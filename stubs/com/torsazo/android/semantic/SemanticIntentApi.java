// Stand-in for the SemanticIntentApi of the com.torsazo.android semantic SDK (not served). The voice
// assistant starts the app with one Bundle extra per recognized tag (action, device, value...),
// holding the tag's RAW_DATA and NORM_DATA strings.
package com.torsazo.android.semantic;

import android.content.Intent;
import android.os.Bundle;

public class SemanticIntentApi {
    public static final String RAW_DATA = "rawData";
    public static final String NORM_DATA = "normData";

    /** The tag's value, or null when the command has no such tag. */
    public static EntityTagValue extractAsEntity(Intent intent, String tag) {
        Bundle bundle = intent.getBundleExtra(tag);
        return bundle == null ? null : new EntityTagValue(bundle.getString(RAW_DATA), bundle.getString(NORM_DATA));
    }
}
