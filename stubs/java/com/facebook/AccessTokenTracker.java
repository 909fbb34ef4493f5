// Stand-in for the Facebook SDK's AccessTokenTracker: from construction until stopTracking it is
// told, on the changing thread, whenever the current AccessToken changes.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> TRACKERS = new CopyOnWriteArrayList<>();

    public AccessTokenTracker() {
        TRACKERS.add(this);
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void notifyChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        // Runs at once on the caller's thread, unlike the SDK.
        for (AccessTokenTracker tracker : TRACKERS)
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
    }
}
