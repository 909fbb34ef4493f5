// Stand-in for the Facebook SDK's GraphRequestBatch: runs its requests one after another on one
// background thread, then calls their callbacks and the batch's, in order, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {

    private final List<GraphRequest> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();

    public GraphRequestBatch() {
    }

    public void add(GraphRequest request) {
        requests.add(request);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Returns nothing, whereas the SDK's executeAsync returns a GraphRequestAsyncTask; here each
     * request is its own Graph call, where the SDK sends the whole batch as one HTTP request.
     */
    public void executeAsync() {
        final List<GraphRequest> batchRequests = new ArrayList<>(requests);
        final List<Callback> batchCallbacks = new ArrayList<>(callbacks);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GraphResponse> responses = new ArrayList<>();
                for (GraphRequest request : batchRequests)
                    responses.add(request.executeAndWait());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < batchRequests.size(); i++)
                            batchRequests.get(i).deliver(responses.get(i));
                        for (Callback callback : batchCallbacks)
                            callback.onBatchCompleted(GraphRequestBatch.this);
                    }
                });
            }
        }, "GraphRequestBatch");
        thread.setDaemon(true);
        thread.start();
    }

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }
}
