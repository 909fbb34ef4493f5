// Stand-in for the Facebook SDK's AccessToken: a signed-in user's token, user id, granted
// permissions and expiry, plus the current token that AccessTokenTrackers follow.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    /** expires may be null for a token that never expires. */
    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(
                permissions == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(permissions));
        this.expires = expires == null ? null : new Date(expires.getTime());
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes the token current; trackers are told only when it is a different token. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        if (old == accessToken)
            return;
        current = accessToken;
        AccessTokenTracker.notifyChanged(old, accessToken);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return expires != null && !new Date().before(expires);
    }
}
