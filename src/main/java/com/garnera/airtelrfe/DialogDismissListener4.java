/*
 * Button listener held with MainActivity's RaceStatsTask; any click simply dismisses the dialog,
 * whichever button was pressed.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener4 implements DialogInterface.OnClickListener {
	final MainActivity.RaceStatsTask holder;
	
	DialogDismissListener4(MainActivity.RaceStatsTask holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
