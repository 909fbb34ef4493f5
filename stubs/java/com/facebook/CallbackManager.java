// Stand-in for the Facebook SDK's CallbackManager: the sign-in here reports without an activity
// result, so there is nothing for onActivityResult to handle.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Handles nothing, unlike the SDK's.
                    return false;
                }
            };
        }
    }
}
