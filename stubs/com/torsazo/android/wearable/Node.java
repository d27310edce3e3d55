// Stand-in for the Node of the com.torsazo.android SDK (not served): a device on the wearable link.
package com.torsazo.android.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
