/*
 * Dialog button listener for the stats button flow that just dismisses the dialog it is attached
 * to.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final StatsButtonClickListener outer;

	DialogDismissListener(StatsButtonClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
