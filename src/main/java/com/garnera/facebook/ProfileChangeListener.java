/*
 * Mirrors SDK profile changes into the session account: a new profile sets its id, its name and
 * the string form of its 50 by 50 picture URI, while a null profile sets all three to null.
 */
package com.garnera.facebook;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileChangeListener extends ProfileTracker {

    final FacebookManager manager;

    ProfileChangeListener(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        // Set first so that the getCurrentProfile calls below return currentProfile.
        Profile.setCurrentProfile(currentProfile);

        if (currentProfile != null)
            manager.activity.session.setAccount(Profile.getCurrentProfile().getId(), Profile.getCurrentProfile().getName(), Profile.getCurrentProfile().getProfilePictureUri(50, 50).toString());
        else
            manager.activity.session.setAccount(null, null, null);
    }

}
