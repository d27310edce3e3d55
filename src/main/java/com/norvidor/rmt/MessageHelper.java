/*
 * Wraps a wearable messaging client, normally through the shared instance from getMessageHelper,
 * and routes traffic through it. connect starts the client, and onConnected registers the data,
 * message and node listeners before running the stored ConnectionCallback. Incoming messages go to
 * each registered DataListener, and peer changes go to the NodeListener. sendData runs a
 * background task that lists the connected nodes and sends the payload to each. disconnect is
 * deferred while a send is still waiting for its result.
 */
package com.norvidor.rmt;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.TorsazoApiManager;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.wearable.DataApi;
import com.torsazo.android.wearable.DataEventBuffer;
import com.torsazo.android.wearable.MessageApi;
import com.torsazo.android.wearable.MessageEvent;
import com.torsazo.android.wearable.Node;
import com.torsazo.android.wearable.NodeApi;
import com.torsazo.android.wearable.Wearable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * One shared wrapper around a TorsazoApiClient. It connects, passes incoming messages to every
 * registered DataListener, and sends strings to all connected nodes.
 */
public class MessageHelper implements TorsazoApiClient.ConnectionCallbacks,
        TorsazoApiClient.OnConnectionFailedListener, DataApi.DataListener,
        MessageApi.MessageListener, NodeApi.NodeListener {
    /**
     * Shared instance created by getMessageHelper; the context of the first call is kept for its
     * lifetime.
     */
    private static MessageHelper mMessageHelper;
    private Context mContext;
    private TorsazoApiClient mTorsazoApiClient;
    /**
     * disconnectIfPossible acts only while sending is false. Each sendData sets it, and the send
     * result callback clears sending and retries a pending disconnect.
     */
    private boolean disconnecting;
    /**
     * Receives peer connect and disconnect as true or false; any removeListener call clears it.
     */
    private NodeListener mNodeListener;

    /**
     * Holds the callback of a connect in progress; while it is non-null, further connect calls do
     * nothing. Connection failure and disconnect clear it so that a new connect can start.
     */
    private ConnectionCallback mConnectionCallback;
    private ConnectionFailedCallback mConnectionFailedCallback;
    /**
     * Each incoming message goes to every listener here, in registration order.
     */
    private List<DataListener> mDataListeners = new ArrayList<DataListener>();

    private boolean sending;

    public MessageHelper(Context context) {
        mContext = context;
        initTorsazoApi(mContext);
        mTorsazoApiClient = new TorsazoApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        disconnecting = false;
        sending = false;
    }

    /**
     * Adapts the manager service only when it is not yet initialized. A failure is logged and
     * construction goes on, building the client anyway.
     */
    private void initTorsazoApi(Context context) {
        if (!TorsazoApiManager.getInstance().isInitialized()) {
            try {
                TorsazoApiManager.getInstance().adaptService(context);
            } catch (Exception e) {
                Log.e("MainActivity", "no avaliable service.", e);
            }
        }
    }


    /**
     * Lazily creates the shared instance; later calls return it and ignore their context argument.
     */
    public static MessageHelper getMessageHelper(Context context) {
        if (mMessageHelper == null) {
            mMessageHelper = new MessageHelper(context);
        }
        return mMessageHelper;
    }

    public boolean isConnected() {
        return mTorsazoApiClient.isConnected();
    }


    public void connect() {
        connect(null);
    }

    /**
     * Takes effect only while no callback is stored: it stores the callback and starts the client,
     * and onConnected invokes the callback later. connect() with no argument stores null, so it
     * does not block a later connect(callback).
     */
    public void connect(ConnectionCallback callback) {
        if (mConnectionCallback == null) {
            mConnectionCallback = callback;
            mTorsazoApiClient.connect();
        }
    }

    /**
     * Registers the failure callback only if none is stored yet; onConnectionFailed forwards each
     * failure to it.
     */
    public void connectionFailed(
            ConnectionFailedCallback connectionFailedCallback) {
        if (mConnectionFailedCallback == null) {
            mConnectionFailedCallback = connectionFailedCallback;
        }
    }

    /**
     * Records that a disconnect is wanted. It happens at once if no send is pending, otherwise
     * after the send result arrives.
     */
    public void disconnect() {
        disconnecting = true;
        disconnectIfPossible();
    }

    /**
     * Emptiness is checked before adding, so only the first listener added to an empty list
     * registers this helper with MessageApi.
     */
    public void addListener(DataListener listener) {
        addMessageApiIfNeeded();
        mDataListeners.add(listener);
    }

    /**
     * Also drops the node listener, whichever data listener is passed. Once the list is empty,
     * this helper is unregistered from MessageApi.
     */
    public void removeListener(DataListener listener) {
        mDataListeners.remove(listener);
        mNodeListener = null;
        removeMessageApiIfNeeded();
    }

    /**
     * Clears the list without unregistering from MessageApi; the next addListener then sees an
     * empty list and registers again.
     */
    public void removeAllListener() {
        mDataListeners.clear();
    }


    public void setNodeListener(NodeListener listener) {
        mNodeListener = listener;
    }

    private void removeMessageApiIfNeeded() {
        if (mDataListeners.isEmpty()) {
            Wearable.MessageApi.removeListener(mTorsazoApiClient, this);
        }
    }

    private void addMessageApiIfNeeded() {
        if (mDataListeners.isEmpty()) {
            Wearable.MessageApi.addListener(mTorsazoApiClient, this);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        //Peer（另外一端）连接上
        if (mNodeListener != null) {
            mNodeListener.onPeerConnected(true);
        }
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        //Peer（另外一端）断开连接
        if (mNodeListener != null) {
            mNodeListener.onPeerConnected(false);
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        for (DataListener listener : mDataListeners) {
            listener.onDataReceived(messageEvent);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }

    /**
     * Clears the pending connect callback so that a later connect call starts the client again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mConnectionCallback = null;
        if (mConnectionFailedCallback != null) {
            mConnectionFailedCallback.onConnectionFailed(connectionResult);
        }
    }

    /**
     * Acts only when a disconnect was requested and no send is pending. It resets the request and
     * unregisters the three listeners added in onConnected. It then disconnects the client and
     * clears the connect callback so a later connect can begin.
     */
    private void disconnectIfPossible() {
        if (disconnecting && !sending) {
            disconnecting = false;
            Wearable.DataApi.removeListener(mTorsazoApiClient, this);
            Wearable.MessageApi.removeListener(mTorsazoApiClient, this);
            Wearable.NodeApi.removeListener(mTorsazoApiClient, this);
            mTorsazoApiClient.disconnect();
            mConnectionCallback = null;
        }
    }

    /**
     * Listeners are registered before the callback runs, so replies to anything the callback sends
     * are already routed here.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Wearable.DataApi.addListener(mTorsazoApiClient, this);
        Wearable.MessageApi.addListener(mTorsazoApiClient, this);
        Wearable.NodeApi.addListener(mTorsazoApiClient, this);
        if (mConnectionCallback != null) {
            mConnectionCallback.onConnected();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    private Vibrator mVibrator;

    private void vibrate() {
        if (mVibrator == null && mContext != null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE); //获得系统震动服务
        }
        if (mVibrator != null) {
            // Repeat index -1 plays the pattern once, with zero initial delay.
            mVibrator.vibrate(new long[]{0, 100}, -1); //震动100毫秒
        }

    }

    /**
     * Vibrates for every path except the SP state refresh path and DATA_ACTION. It then hands path
     * and content to a background task as a two-element array.
     */
    public void sendData(String path, String content) {
        if (path.equals(MessagePath.DATA_COMMAND_SP_STATE_REFRESH) || path.equals(MessagePath.DATA_ACTION)) {

        } else {
            vibrate();
        }

        // Set before the task lists the nodes, so a disconnect() right after this call waits.
        sending = true;
        DataSendTask task = new DataSendTask();
        task.execute(new String[] {
                path, content
        });
    }

    /**
     * Called once per node from the background task. The result callback shows the status code as
     * a toast on failure, then clears sending and retries a deferred disconnect.
     */
    private void sendMessageOnBackground(String node, String path, byte[] data) {
        sending = true;
        Wearable.MessageApi.sendMessage(mTorsazoApiClient, node, path, data)
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        if (!sendMessageResult.getStatus().isSuccess()) {
                            Toast.makeText(mContext, String.valueOf(sendMessageResult.getStatus().getStatusCode()), Toast.LENGTH_SHORT).show();
                        }
                        sending = false;
                        disconnectIfPossible();
                    }
                });
    }

    /**
     * Runs on an AsyncTask because getNodes blocks on await and must stay off the main thread;
     * onPostExecute then runs on the main thread.
     */
    private class DataSendTask extends AsyncTask<String, Void, Void> {
        private boolean mNoNode;

        @Override
        protected Void doInBackground(String... params) {
            if (params.length != 2) {
                throw new RuntimeException("Data Message must contains 2 params");
            }
            String path = params[0];
            String message = params[1];

            Collection<String> nodes = getNodes();
            mNoNode = nodes.isEmpty();
            for (String node : nodes) {
                sendMessageOnBackground(node, path, message.getBytes());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With no node no send result comes to clear sending, so it is cleared here.
            if (mNoNode) {
                sending = false;
                disconnectIfPossible();
            }
        }
    }

    /**
     * Blocks until the connected-node list arrives, so callers must not run on the main thread.
     * Ids are collected into a set, so each node appears once.
     */
    public Collection<String> getNodes() {
        HashSet<String> results = new HashSet<String>();

        NodeApi.GetConnectedNodesResult nodes =
                Wearable.NodeApi
                        .getConnectedNodes(mTorsazoApiClient).await();

        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }
        return results;
    }

    public interface ConnectionCallback {
        void onConnected();

    }

    public interface ConnectionFailedCallback {
        void onConnectionFailed(ConnectionResult connectionResult);

    }

    public interface DataListener {

        void onDataReceived(MessageEvent messageEvent);
    }

    public interface NodeListener {
        void onPeerConnected(boolean isConnect);
    }
}
