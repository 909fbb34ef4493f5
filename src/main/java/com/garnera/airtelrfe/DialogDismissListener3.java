/*
 * Another main activity dialog listener that simply dismisses the dialog, whichever button was
 * pressed.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DialogDismissListener3(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
