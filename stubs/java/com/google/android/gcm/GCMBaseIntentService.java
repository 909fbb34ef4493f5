// Stand-in for the Google Cloud Messaging client's GCMBaseIntentService: turns registration and
// message intents into calls of the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        Context context = this;
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (intent.hasExtra("unregistered")) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, null);
                onUnregistered(context, oldId);
            } else if (intent.hasExtra("error")) {
                // Every error goes straight to onError here; the GCM library first passes
                // SERVICE_NOT_AVAILABLE to onRecoverableError and retries with backoff when that
                // returns true.
                onError(context, intent.getStringExtra("error"));
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type")))
                onDeletedMessages(context, deletedTotal(intent));
            else
                onMessage(context, intent);
        }
    }

    /** The "total_deleted" extra, sent as text (an int is taken too); 0 if missing or unparsable. */
    private static int deletedTotal(Intent intent) {
        String total = intent.getStringExtra("total_deleted");
        if (total == null)
            return intent.getIntExtra("total_deleted", 0);
        try {
            return Integer.parseInt(total.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * This stub never calls it, so its answer has no effect.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
