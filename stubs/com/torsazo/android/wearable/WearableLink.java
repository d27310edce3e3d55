// Stand-in for the wearable link service of the com.torsazo.android SDK (not served): an in-process
// link between this device's clients and the peer nodes added to it (e.g. PhonePeer). Every
// delivery is posted to the main looper after LATENCY_MS, as a real link answers later.
package com.torsazo.android.wearable;

import android.os.Handler;
import android.os.Looper;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WearableLink {
    public static final String LOCAL_NODE_ID = "local";
    public static final long LATENCY_MS = 30;

    static final List<PeerNode> sNodes = new CopyOnWriteArrayList<PeerNode>();
    static final Map<MessageApi.MessageListener, TorsazoApiClient> sMessageListeners =
            Collections.synchronizedMap(new LinkedHashMap<MessageApi.MessageListener, TorsazoApiClient>());
    static final Map<NodeApi.NodeListener, TorsazoApiClient> sNodeListeners =
            Collections.synchronizedMap(new LinkedHashMap<NodeApi.NodeListener, TorsazoApiClient>());

    private WearableLink() {
    }

    /** Forgets all nodes and listeners (a fresh link). */
    public static void reset() {
        sNodes.clear();
        sMessageListeners.clear();
        sNodeListeners.clear();
    }

    public static void addNode(final PeerNode node) {
        sNodes.add(node);
        notifyNodeListeners(node, true);
    }

    public static void removeNode(final PeerNode node) {
        sNodes.remove(node);
        notifyNodeListeners(node, false);
    }

    private static void notifyNodeListeners(final PeerNode node, final boolean connected) {
        // Only the listeners there at the change hear of it.
        final List<Map.Entry<NodeApi.NodeListener, TorsazoApiClient>> listeners = snapshot(sNodeListeners);
        post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<NodeApi.NodeListener, TorsazoApiClient> entry : listeners) {
                    if (entry.getValue().isConnected()) {
                        if (connected) {
                            entry.getKey().onPeerConnected(node);
                        } else {
                            entry.getKey().onPeerDisconnected(node);
                        }
                    }
                }
            }
        });
    }

    static PendingResult<MessageApi.SendMessageResult> sendToNode(final TorsazoApiClient client, final String nodeId,
            final String path, final byte[] data) {
        final PendingResult<MessageApi.SendMessageResult> result = new PendingResult<MessageApi.SendMessageResult>();
        post(new Runnable() {
            @Override
            public void run() {
                PeerNode target = findNode(nodeId);
                if (target == null || !client.isConnected()) {
                    result.setResult(new MessageApi.SendMessageResult(new Status(Status.TARGET_NODE_NOT_CONNECTED)));
                    return;
                }
                result.setResult(new MessageApi.SendMessageResult(new Status(Status.SUCCESS)));
                target.onMessageReceived(new MessageEvent(LOCAL_NODE_ID, path, data));
            }
        });
        return result;
    }

    static void deliverToLocal(final String sourceNodeId, final String path, final byte[] data) {
        post(new Runnable() {
            @Override
            public void run() {
                if (findNode(sourceNodeId) == null) {
                    return;
                }
                for (Map.Entry<MessageApi.MessageListener, TorsazoApiClient> entry : snapshot(sMessageListeners)) {
                    if (entry.getValue().isConnected()) {
                        entry.getKey().onMessageReceived(new MessageEvent(sourceNodeId, path, data));
                    }
                }
            }
        });
    }

    private static PeerNode findNode(String id) {
        for (PeerNode node : sNodes) {
            if (node.getId().equals(id)) {
                return node;
            }
        }
        return null;
    }

    private static <K, V> List<Map.Entry<K, V>> snapshot(Map<K, V> map) {
        synchronized (map) {
            return new ArrayList<Map.Entry<K, V>>(new LinkedHashMap<K, V>(map).entrySet());
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, LATENCY_MS);
    }
}
