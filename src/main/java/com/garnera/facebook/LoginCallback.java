/*
 * Receives the SDK's login outcome. On success it stores the new token string in the session and
 * starts loadUserData, whose batch callback reports success later; cancel and error both report a
 * failed login straight to the manager's LoginListener.
 */
package com.garnera.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback {

    final FacebookManager manager;

    LoginCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object _object) {
        // The raw FacebookCallback type passes an Object, so it is cast;
        // LoginManager.registerCallback supplies a LoginResult.
        LoginResult loginResult = (LoginResult) _object;
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        String accessToken = loginResult.getAccessToken().getToken();
        manager.activity.session.setAccessToken(accessToken);

        // No onLoginResult call here; success is reported only after the user-data batch
        // completes.
        manager.loadUserData();
    }

    @Override
    public void onCancel() {
        manager.loginListener.onLoginResult(false);
    }

    /**
     * Errors are reported as a failed login, as a cancel is.
     */
    @Override
    public void onError(FacebookException e) {
        manager.loginListener.onLoginResult(false);
    }

}
