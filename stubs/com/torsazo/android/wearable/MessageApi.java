// Stand-in for the MessageApi of the com.torsazo.android SDK (not served): sends through WearableLink.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.TorsazoApiClient;

public class MessageApi {

    public void addListener(TorsazoApiClient client, MessageListener listener) {
        WearableLink.sMessageListeners.put(listener, client);
    }

    public void removeListener(TorsazoApiClient client, MessageListener listener) {
        WearableLink.sMessageListeners.remove(listener);
    }

    public PendingResult<SendMessageResult> sendMessage(TorsazoApiClient client, String nodeId, String path, byte[] data) {
        return WearableLink.sendToNode(client, nodeId, path, data);
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static class SendMessageResult {
        private final Status mStatus;

        public SendMessageResult(Status status) {
            mStatus = status;
        }

        public Status getStatus() {
            return mStatus;
        }
    }
}
