// Stand-in for the Facebook SDK's LoginManager: signs in the account named by the system property
// "facebook.account", reading its profile from the Graph, and signs out.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(60);

    private volatile FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The CallbackManager argument is ignored and the callback is called directly, whereas in the
     * SDK results reach it only after the activity passes onActivityResult to that
     * CallbackManager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * With "facebook.account" unset or empty the sign-in is cancelled; otherwise that account's
     * profile is read from the Graph and it becomes the current Profile and AccessToken.
     */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        // The activity is not used and no login screen is shown, unlike the SDK, which opens its
        // login UI from that activity.
        final FacebookCallback<LoginResult> target = callback;
        final String account = System.getProperty("facebook.account");
        if (account == null || account.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (target != null)
                        target.onCancel();
                }
            });
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture");
        new GraphRequest(null, account, parameters, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject user = response.getJSONObject();
                if (response.getError() != null || user == null) {
                    String message = response.getError() != null
                            ? response.getError().getErrorMessage() : "No profile for " + account;
                    if (target != null)
                        target.onError(new FacebookException(message));
                    return;
                }
                AccessToken token = signIn(user, account, permissions);
                if (target != null)
                    target.onSuccess(new LoginResult(token));
            }
        }).executeAsync();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Makes the Graph's user the current Profile and gives it a fresh current AccessToken. */
    private static AccessToken signIn(JSONObject user, String account, Collection<String> asked) {
        String userId = user.optString("id", account);
        JSONObject picture = user.optJSONObject("picture");
        JSONObject data = picture == null ? null : picture.optJSONObject("data");
        String pictureUrl = data == null ? null : data.optString("url", null);
        Profile.setCurrentProfile(new Profile(userId, user.optString("name", null), pictureUrl));

        Set<String> granted = new LinkedHashSet<>();
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null && userId.equals(previous.getUserId()))
            granted.addAll(previous.getPermissions());
        if (asked != null)
            granted.addAll(asked);
        // The token is made up locally, where the SDK's comes from Facebook's login and is checked
        // by the Graph.
        String tokenString = "EAA" + UUID.randomUUID().toString().replace("-", "");
        AccessToken token = new AccessToken(tokenString, userId, granted,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(token);
        return token;
    }
}
