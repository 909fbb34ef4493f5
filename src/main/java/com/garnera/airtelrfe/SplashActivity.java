/*
 * Shows the splash screen and then opens the main screen, three seconds after onReady or on the
 * first tap, whichever comes first. The started flag makes sure the main screen opens only once.
 * Crash reporting is started in onCreate before the layout is set.
 */
package com.garnera.airtelrfe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.garnera.common.GameConfig;
import com.garnera.common.GameConfig.ScreenType;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseActivity {
	private LinearLayout splashLayout = null;
	// Set once the main screen has been opened
	boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Fabric.with(this, new Crashlytics());
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		splashLayout = (LinearLayout) findViewById(R.id.ll_splash);
		splashLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap after the timer has fired, or a second tap, does nothing.
				if (!started) {
					started = true;
					openMainScreen();
				}
			}
		});

	}

	@Override
	public void onReady() {
		onMessage(ScreenType.SPLASH_SCREEN.name());
		// Open the next activity after a short delay, unless the user touches
		// the screen
		scheduleNavigation();
	}

	/** Open the next screen after a small delay */
	private void scheduleNavigation() {
		// The Handler is created on the thread calling onReady and runs the check there after 3000
		// ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					started = true;
					openMainScreen();
				}
			}
		}, 3000);
	}

	final void openMainScreen() {
		// Sets the shared sound flag, then finishes so going back from the main screen does not
		// return here.
		GameConfig.soundEnabled = true;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

}
