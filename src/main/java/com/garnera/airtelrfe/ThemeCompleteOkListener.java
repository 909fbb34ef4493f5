/*
 * OK handler for the theme completion dialog: dismisses it, then calls closeBoard on the board
 * activity.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class ThemeCompleteOkListener implements DialogInterface.OnClickListener {
	final AnswerRunnable owner;
	
	ThemeCompleteOkListener(AnswerRunnable owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		owner.activity.closeBoard();
	}
}
