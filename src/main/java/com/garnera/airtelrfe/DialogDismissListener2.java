/*
 * Dialog button listener for the main activity that simply dismisses the dialog, whichever button
 * was pressed.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DialogDismissListener2(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
