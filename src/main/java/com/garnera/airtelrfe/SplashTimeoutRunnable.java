package com.garnera.airtelrfe;

/**
 * Opens the main screen when the splash delay ends, unless a tap already did.
 */
class SplashTimeoutRunnable implements Runnable {
	final SplashActivity activity;
	
	SplashTimeoutRunnable(SplashActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.started)
			activity.openMainScreen();
	}
}
