/*
 * Reports a successful login to the manager's login listener once the profile-and-friends request
 * batch finishes, whatever each request returned.
 */
package com.garnera.facebook;

import com.facebook.GraphRequestBatch;

class BatchCallback implements GraphRequestBatch.Callback {

    final FacebookManager manager;

    BatchCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
        manager.loginListener.onLoginResult(true);
    }

}
