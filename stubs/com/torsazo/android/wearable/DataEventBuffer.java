// Stand-in for the DataEventBuffer of the com.torsazo.android SDK (not served): the watch shares no
// data items, so no buffer is ever handed out.
package com.torsazo.android.wearable;

public class DataEventBuffer {
}
