package com.garnera.airtelrfe;

import android.content.DialogInterface;

/**
 * Dialog click listener on the board screen that clears the coupon flag
 * and submits the answer.
 *
 */
class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final BoardActivity activity;
    
    ResetDialogClickListener(BoardActivity bact) {
        activity = bact;
    }
    
    /**
     * Called by the runtime when the user clicks the dialog button.
     * Dismisses the dialog, clears the coupon-won flag and submits the answer.
     *
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The flag is cleared before submitting so the submission runs as a game without a coupon.
        activity.couponWon = false;
        activity.submitAnswer();
    }
}
