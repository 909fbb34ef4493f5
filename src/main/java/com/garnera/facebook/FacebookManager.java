/*
 * Wraps SDK login, logout, profile and friends loading, and the app-invite dialog for a
 * BaseActivity. login registers a LoginCallback, which on success stores the token and calls
 * loadUserData. loadUserData runs a batch holding a "me" request, plus a friends request when
 * user_friends was granted, and BatchCallback then reports success to the LoginListener. logout
 * deletes the app's permissions through the Graph API, and LogoutCallback then logs out locally
 * and tells the LogoutListener. Both listeners must be set before login or logout, because the
 * callbacks call them directly.
 */
package com.garnera.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.HttpMethod;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import com.garnera.airtelrfe.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class FacebookManager {

    public CallbackManager callbackManager;
    LoginManager loginManager;

    LoginListener loginListener = null;
    LogoutListener logoutListener = null;

    BaseActivity activity;

    /**
     * Only stores the activity: it neither initializes the SDK nor creates the trackers, so
     * tokenTracker and profileTracker stay null.
     */
    public FacebookManager(Context c, String string) {
        this.activity = (BaseActivity) c;
    }

    public FacebookManager(Context c) {
        this.activity = (BaseActivity) c;

        // Initialization runs at most once per process, and the trackers below are created after
        // it.
        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(activity.getApplicationContext());

        // These trackers push token and profile changes into activity.session.
        tokenTracker = new AccessTokenListener(this);
        profileTracker = new ProfileChangeListener(this);
    }

    // ------------------------------------------------------------------------------------------------

    public AccessTokenTracker tokenTracker;
    public ProfileTracker profileTracker;

    // ------------------------------------------------------------------------------------------------

    public boolean isLoggedIn() {
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // An expired token counts as logged out, and any exception also gives false.
            if (accessToken != null && !accessToken.isExpired())
                return true;
        } catch (Exception e) {
        }

        return false;
    }

    public void login(String[] permissions) {
        // A new CallbackManager is made for each login; the SDK delivers the login result to
        // LoginCallback only through this public callbackManager.
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();

        loginManager.registerCallback(callbackManager, new LoginCallback(this));
        List<String> list = Arrays.asList(permissions);

        loginManager.logInWithReadPermissions(activity, list);
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void loadUserData() {
        AccessToken token = AccessToken.getCurrentAccessToken();

        GraphRequest meRequest = GraphRequest.newMeRequest(token, new MeRequestCallback(this));

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture");
        meRequest.setParameters(parameters);

        GraphRequestBatch batch = new GraphRequestBatch();
        batch.add(meRequest);

        // The friends request is added only when user_friends was granted. It is built with notify
        // false, so only BatchCallback reports the result and onLoginResult is not called twice.
        if (token.getPermissions().contains("user_friends")) {
            batch.add(buildFriendsRequest(false));
        }

        batch.addCallback(new BatchCallback(this));
        batch.executeAsync();
    }

    public boolean hasPermission(String permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken.getPermissions().contains(permission);
    }

    /**
     * With notify true, FriendsCallback itself calls onLoginResult after storing the friends,
     * which is for when this request runs on its own outside loadUserData.
     */
    public GraphRequest buildFriendsRequest(boolean notify) {
        AccessToken token = AccessToken.getCurrentAccessToken();

        GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(token, new FriendsCallback(this, notify));

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture");
        friendsRequest.setParameters(parameters);

        return friendsRequest;
    }

    public void showInviteDialog() {
        // The dialog is shown only when the SDK says it can be; otherwise nothing happens.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl("https://www.games.example/invite/").build();
            AppInviteDialog.show(activity, content);
        }
    }

    public interface LoginListener {
        void onLoginResult(boolean result);
    }

    public interface LogoutListener {
        void onLogout(boolean result);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void logout() {
        // Set here when login was never called on this instance, because LogoutCallback calls
        // loginManager.logOut.
        if (loginManager == null)
            loginManager = LoginManager.getInstance();

        // The path is the account id plus "/permissions", so account 123 gives "123/permissions",
        // and a DELETE on it revokes the app's permissions.
        String sPath = activity.session.getAccountId() + "/permissions";
        new GraphRequest(AccessToken.getCurrentAccessToken(), sPath, null, HttpMethod.DELETE, new LogoutCallback(this)).executeAsync();
    }

}
