// Stand-in for the Google Cloud Messaging client's GCMRegistrar: issues and keeps this device's
// registration id and hands it to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFS_NAME = "com.google.android.gcm";
    private static final String KEY_REGISTRATION_ID = "regId";

    private GCMRegistrar() {
    }

    /** Push needs SDK level 8 or above. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8)
            throw new UnsupportedOperationException(
                    "Device must be at least API level 8 (instead of " + Build.VERSION.SDK_INT + ")");
    }

    /** The stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Issues a new registration id, stores it and delivers it to <package>.GCMIntentService. */
    public static void register(Context context, String... senderIds) {
        // The id is made locally and delivered at once, unlike the library, which requests it from
        // Google's servers.
        String id = "APA91" + UUID.randomUUID().toString().replace("-", "");
        setRegistrationId(context, id);
        String pkg = context.getPackageName();
        context.startService(new Intent(ACTION_REGISTRATION)
                .setClassName(context, pkg + ".GCMIntentService")
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** Stores the id; null clears it. */
    static void setRegistrationId(Context context, String id) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (id == null)
            editor.remove(KEY_REGISTRATION_ID);
        else
            editor.putString(KEY_REGISTRATION_ID, id);
        editor.commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
