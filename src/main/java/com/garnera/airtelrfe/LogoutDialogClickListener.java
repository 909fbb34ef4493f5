/*
 * Settings dialog button handler that starts game sync through startGameSync and then dismisses
 * the dialog.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	LogoutDialogClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.startGameSync();
		dialog.dismiss();
	}
}
