// Stand-in for the Facebook SDK's FacebookSdk: remembers that the SDK was set up and with which
// application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * Reads no app settings, unlike the SDK.
     */
    public static void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }
}
