/*
 * Base activity that, on every start, takes the shared application object and creates any missing
 * settings, fonts or game store in it. Setup guarded by storage.ready raises the game count up to
 * a cap, records screen size and version name in GameConfig and marks storage ready; onReady then
 * runs on each start. The scale helpers turn sizes from a 320 by 480 reference layout into real
 * screen pixels, and the progress helpers show or hide a single loading dialog on the UI thread.
 */
package com.garnera.airtelrfe;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnera.common.GameConfig;
import com.garnera.database.GameStore;
import com.garnera.dialogs.Fonts;
import com.garnera.dialogs.LoadingDialog;
import com.garnera.support.ApplicationStorage;
import com.garnera.support.GameSettings;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

	public ApplicationStorage storage = null;
	public GameSettings session = null;
	LoadingDialog progressDialog = null;

	@Override
	protected void onStart() {
		super.onStart();

		// The cast needs the application class to be ApplicationStorage, or it throws
		// ClassCastException.
		storage = (ApplicationStorage) getApplicationContext();
		session = storage.getSettings();
		if (session == null) {
			session = new GameSettings(this);
			storage.setSettings(session);
		}

		if (storage.getFonts() == null) {
			storage.setFonts(new Fonts(this));
		}

		if (storage.getQuiz() == null) {
			storage.setQuiz(new GameStore(this));
		}

		if (!storage.ready) {
			// The count rises by one per setup and stops at 12.
			if(session.getGameCount() < 12){
				session.incrementGameCount();
			}
			// The scale helpers read these values, so they must be set before any layout is
			// scaled.
			GameConfig.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			GameConfig.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
			readVersionName();

			storage.markReady();
		}
		onReady();
	}
	
	/**
	 * Stores the package version name in GameConfig.versionName; if the package lookup fails the
	 * old value stays.
	 */
	void readVersionName() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			GameConfig.versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onReady() {
	}

	public int scaleHeight(int originalSize) {
		// Example: scaleHeight(60) on a 1920-pixel-high screen gives 60/480*1920 = 240; a result
		// truncated to 0 is raised to 1 so no size is zero.
		double factor = originalSize / 480.0;
		int scaledSize = (int) (factor * GameConfig.screenHeight);

		if (scaledSize == 0)
			scaledSize = 1;

		return scaledSize;
	}

	public int scaleWidth(int originalSize) {
		double factor = originalSize / 320.0;
		int scaledSize = (int) (factor * GameConfig.screenWidth);

		if (scaledSize == 0)
			scaledSize = 1;

		return scaledSize;
	}

	public float scaleFontSize(int originalSize) {
		// Scales with screen width like scaleWidth but keeps the fraction: 15 on a 1080-pixel-wide
		// screen gives 50.625.
		double factor = originalSize / 320.0;
		float scaledSize = (float) (factor * GameConfig.screenWidth);

		if (scaledSize == 0)
			scaledSize = 1;

		return scaledSize;
	}
	
	public void showProgress() {
		runOnUiThread(new ShowProgressThread(this));
	}
	
	public void hideProgress() {
		runOnUiThread(new HideProgressThread(this));
	}

	public void onMessage(String message) {

	}

	public void onMessageWithTitle(String title, String message) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseTasks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sound flag is cleared on each resume, before resumeTasks runs.
		GameConfig.soundEnabled = false;
		resumeTasks();
	}

	public void pauseTasks() {
	}

	public void resumeTasks() {
	}

	public void releaseResources() {
	}
}
