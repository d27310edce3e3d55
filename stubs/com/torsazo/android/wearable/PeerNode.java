// Stand-in part of the com.torsazo.android SDK link: a device at the far end of WearableLink. It
// gets the messages sent to its id and answers through reply(); subclasses play the peer's program.
package com.torsazo.android.wearable;

public abstract class PeerNode implements Node {
    private final String mId;
    private final String mDisplayName;

    protected PeerNode(String id, String displayName) {
        mId = id;
        mDisplayName = displayName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    /** Called on the main looper for each message this node receives. */
    protected abstract void onMessageReceived(MessageEvent event);

    /** Sends a message from this node to the local device's message listeners. */
    protected void reply(String path, String content) {
        WearableLink.deliverToLocal(mId, path, content.getBytes());
    }
}
