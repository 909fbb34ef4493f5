/*
 * Runnable for the settings screen that starts login asking only for public_profile.
 */
package com.garnera.airtelrfe;

class RequestPublicProfileRunnable implements Runnable {
	final SettingsActivity activity;
	
	RequestPublicProfileRunnable(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.facebookManager.login(new String[] { "public_profile" });
	}

}
