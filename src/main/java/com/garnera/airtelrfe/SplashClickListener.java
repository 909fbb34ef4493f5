package com.garnera.airtelrfe;

import android.view.View;

/**
 * A tap opens the main screen at once and sets started so the timeout does not open it a second
 * time.
 */
class SplashClickListener implements View.OnClickListener {
	final SplashActivity activity;
	
	SplashClickListener(SplashActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.started = true;
		activity.openMainScreen();
	}
}
