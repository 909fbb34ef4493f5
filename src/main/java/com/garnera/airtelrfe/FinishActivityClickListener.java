package com.garnera.airtelrfe;

import android.content.DialogInterface;

/**
 * Dialog click listener that closes the main activity.
 *
 */
class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    
    FinishActivityClickListener(MainActivity actv) {
        activity = actv;
    }
    
    /**
     * Called by the runtime when the user clicks the dialog button;
     * dismisses the dialog and finishes the activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first keeps the dialog from outliving the finished activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
