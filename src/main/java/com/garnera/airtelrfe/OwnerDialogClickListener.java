/*
 * Closes the board screen through the sync task's activity when the dialog button is clicked; the
 * which argument is ignored.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

/**
 * Dialog click listener that closes the board screen.
 *
 */
class OwnerDialogClickListener implements DialogInterface.OnClickListener {
    final BoardActivity.SyncGamesTask owner;
    
    OwnerDialogClickListener(BoardActivity.SyncGamesTask stask) {
        owner = stask;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.closeBoard();
    }
}
