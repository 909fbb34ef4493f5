/*
 * On confirm, shows progress, makes the settings activity the logout listener before calling
 * logout so it receives the result, then closes the dialog.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	
	LogoutConfirmListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.showProgress();
		activity.facebookManager.setLogoutListener(activity);
		activity.facebookManager.logout();
		dialog.dismiss();
	}
}
