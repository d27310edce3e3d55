/*
 * Holds shared state for fetching IFTTT task details for list item holders. InfoFetchTask posts a
 * task id to a fixed URL in the background. Back on the main thread it removes its id from
 * runningTasks, caches a successful result in resultCache and passes it to every queued
 * PendingCallback. Callers use the public maps to reuse cached results or attach callbacks to a
 * running task. A failure shows a toast at most once per unit.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.os.AsyncTask;

import com.norvidor.rmt.R;
import com.norvidor.rmt.fragment.S1IFTTTFragment.IftttAdapter.IftttItemHolder;
import com.norvidor.rmt.net.BLAesHttpAccessor;
import com.norvidor.rmt.net.data.S1GetIftttInfoParam;
import com.norvidor.rmt.net.data.S1GetIftttInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class S1GetIftttInfoUnit {
    public interface IftttInfoCallback {
        void onInfoLoaded(IftttItemHolder holder, S1GetIftttInfoResult result);
    }
    
    public final class InfoFetchTask extends AsyncTask<String, Void, S1GetIftttInfoResult> {
        private String taskId;
        public List<PendingCallback> callbacks = new ArrayList<PendingCallback>();

        @Override
        protected S1GetIftttInfoResult doInBackground(String... params) {
            S1GetIftttInfoResult result = null;
            // taskId is the first argument; it is the key removed from runningTasks and the key
            // used in resultCache.
            taskId = params[0];
            S1GetIftttInfoParam data = new S1GetIftttInfoParam(S1GetIftttInfoUnit.this.context);
            data.setTaskid(taskId);

            BLAesHttpAccessor accessor = new BLAesHttpAccessor(S1GetIftttInfoUnit.this.context);

            String url = "https://s1data.example/sensor/tasklist/downapp";
            result = accessor.execute(url, data, null, S1GetIftttInfoResult.class);

            return result;
        }

        @Override
        protected final void onPostExecute(S1GetIftttInfoResult result) {
            super.onPostExecute(result);
            // Removed before the result check, so a failed id is no longer listed as running,
            // while nothing is cached for it.
            runningTasks.remove(taskId);
            if (result != null) {
                resultCache.put(taskId, result);
                Iterator<PendingCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    PendingCallback pendingCallback = iterator.next();
                    if ((pendingCallback.callback != null)) {
                        pendingCallback.callback.onInfoLoaded(pendingCallback.target, result);
                    }
                }
                callbacks.clear();
            } else {
                // The flag is never reset here, so after the first failure toast later failures
                // stay silent for the life of this unit.
                if (failToastEnabled) {
                    AppUtils.showToast(S1GetIftttInfoUnit.this.context, R.string.s1_get_ifttt_item_fail);
                    failToastEnabled = false;
                }
            }
        }
    }

    public final class PendingCallback {
        public IftttInfoCallback callback;
        public IftttItemHolder target;

        /**
         * Callers create these (unit.new PendingCallback()) and add them to a task's callbacks.
         */
        public PendingCallback() {
        }
    }

    private Context context;
    private boolean failToastEnabled = true;
    public ExecutorService executor;
    /**
     * Filled only by onPostExecute on success; no entry is removed here.
     */
    public Map<String, S1GetIftttInfoResult> resultCache = new HashMap<String, S1GetIftttInfoResult>();

    public Map<String, InfoFetchTask> runningTasks = new HashMap<String, InfoFetchTask>();

    public S1GetIftttInfoUnit(Context context) {
        this.context = context;
        executor = Executors.newCachedThreadPool();
    }


}
