/*
 * Keeps the session's stored access token in step with the SDK: each change is set as the SDK's
 * current token and copied into the activity's session as a string, or cleared to null when there
 * is no token.
 */
package com.garnera.facebook;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class AccessTokenListener extends AccessTokenTracker {

    final FacebookManager manager;

    AccessTokenListener(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        // Setting the SDK's current token first means that later calls to getCurrentAccessToken
        // return this same token.
        AccessToken.setCurrentAccessToken(currentAccessToken);

        if (currentAccessToken != null)
            manager.activity.session.setAccessToken(currentAccessToken.getToken());
        else
            manager.activity.session.setAccessToken(null);
    }

}
