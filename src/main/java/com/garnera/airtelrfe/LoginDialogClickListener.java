/*
 * Login choice in the stats dialog: sets useLocalGames, then posts RequestPermissionsTask to the
 * UI thread to start login.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final StatsButtonClickListener outer;

	LoginDialogClickListener(StatsButtonClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		outer.outer.activity.useLocalGames = true;
		// The activity is registered as login listener before login starts so it gets the result.
		outer.outer.activity.facebookManager.setLoginListener(outer.outer.activity);
		outer.outer.activity.runOnUiThread(new RequestPermissionsTask(this));
	}
}
