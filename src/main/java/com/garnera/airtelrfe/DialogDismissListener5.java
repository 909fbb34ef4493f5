/*
 * Dialog button listener for the settings activity that simply dismisses the dialog, whichever
 * button was pressed.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener5 implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	
	DialogDismissListener5(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
