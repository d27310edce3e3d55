// Stand-in for the MessageEvent of the com.torsazo.android SDK (not served): one message as it arrives.
package com.torsazo.android.wearable;

public class MessageEvent {
    private final String mSourceNodeId;
    private final String mPath;
    private final byte[] mData;

    public MessageEvent(String sourceNodeId, String path, byte[] data) {
        mSourceNodeId = sourceNodeId;
        mPath = path;
        mData = data;
    }

    public String getSourceNodeId() {
        return mSourceNodeId;
    }

    public String getPath() {
        return mPath;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "MessageEvent[" + mSourceNodeId + " " + mPath + ", " + mData.length + " bytes]";
    }
}
