// Stand-in for the Facebook SDK's Profile: a signed-in user's id, name and picture URL, plus the
// current profile that ProfileTrackers follow.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static volatile Profile current;

    private final String id;
    private final String name;
    private final String pictureUrl;

    public Profile(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Makes the profile current; trackers are told only when it is a different profile. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        if (old == profile)
            return;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The picture URL the Graph gave for this account (one size only); Uri.EMPTY if it gave none. */
    public Uri getProfilePictureUri(int width, int height) {
        // Width and height are ignored, unlike the SDK, which requests a picture of that size.
        return pictureUrl == null ? Uri.EMPTY : Uri.parse(pictureUrl);
    }
}
