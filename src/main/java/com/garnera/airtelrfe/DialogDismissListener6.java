/*
 * Button listener held with SettingsActivity's SyncGamesTask; any click simply dismisses the
 * dialog, whichever button was pressed.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class DialogDismissListener6 implements DialogInterface.OnClickListener {
	final SettingsActivity.SyncGamesTask holder;
	
	DialogDismissListener6(SettingsActivity.SyncGamesTask holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
