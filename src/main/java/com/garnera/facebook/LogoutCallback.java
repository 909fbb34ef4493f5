/*
 * Finishes logout once the DELETE request that revokes permissions returns. Only when the response
 * has no error does it clear the SDK's local login and report true; otherwise it reports false and
 * leaves the login in place.
 */
package com.garnera.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class LogoutCallback implements GraphRequest.Callback {

    final FacebookManager manager;

    LogoutCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null && response.getError() == null) {
            manager.loginManager.logOut();
            manager.logoutListener.onLogout(true);
        } else {
            manager.logoutListener.onLogout(false);
        }
    }

}
