/*
 * Dialog button listener for the board activity that simply dismisses the dialog, whichever button
 * was pressed.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener7 implements DialogInterface.OnClickListener {
	final BoardActivity activity;
	
	DialogDismissListener7(BoardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
