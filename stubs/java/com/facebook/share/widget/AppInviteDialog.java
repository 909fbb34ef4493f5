// Stand-in for the Facebook SDK's AppInviteDialog: offers the invite's app link through the
// system's send chooser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    private AppInviteDialog() {
    }

    public static boolean canShow() {
        // Always true here, unlike the SDK.
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
