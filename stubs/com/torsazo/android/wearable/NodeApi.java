// Stand-in for the NodeApi of the com.torsazo.android SDK (not served): lists WearableLink's nodes.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    public void addListener(TorsazoApiClient client, NodeListener listener) {
        WearableLink.sNodeListeners.put(listener, client);
    }

    public void removeListener(TorsazoApiClient client, NodeListener listener) {
        WearableLink.sNodeListeners.remove(listener);
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(TorsazoApiClient client) {
        PendingResult<GetConnectedNodesResult> result = new PendingResult<GetConnectedNodesResult>();
        List<Node> nodes = new ArrayList<Node>();
        if (client.isConnected()) {
            nodes.addAll(WearableLink.sNodes);
        }
        result.setResult(new GetConnectedNodesResult(nodes));
        return result;
    }

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    public static class GetConnectedNodesResult {
        private final List<Node> mNodes;

        public GetConnectedNodesResult(List<Node> nodes) {
            mNodes = nodes;
        }

        public List<Node> getNodes() {
            return mNodes;
        }
    }
}
