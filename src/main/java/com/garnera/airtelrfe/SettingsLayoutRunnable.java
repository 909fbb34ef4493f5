/*
 * Sizes and styles the settings screen's sync row through the reference-layout scale helpers, and
 * picks the sync button's on or off background from whether the session says sync is done.
 */
package com.garnera.airtelrfe;

import android.util.TypedValue;

class SettingsLayoutRunnable implements Runnable {
	final SettingsActivity activity;
	
	SettingsLayoutRunnable(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.syncLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(15));
		activity.syncLabel.setTypeface(activity.storage.getFonts().regularFont);
		activity.syncLayout.setPadding(activity.scaleWidth(15), activity.scaleHeight(5), activity.scaleWidth(15), activity.scaleHeight(5));
		activity.syncButton.getLayoutParams().width = activity.scaleWidth(60);
		// Height uses scaleWidth like the width, so the button stays twice as wide as high on any
		// screen, give or take rounding.
		activity.syncButton.getLayoutParams().height = activity.scaleWidth(30);
		if (activity.session.isSyncDone())
			activity.syncButton.setBackgroundResource(R.drawable.settingson);
		else
			activity.syncButton.setBackgroundResource(R.drawable.settingsoff);
	}

}
