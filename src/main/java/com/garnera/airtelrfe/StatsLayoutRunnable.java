/*
 * Applies the stats screen's theme color, paddings, view sizes, fonts and text sizes, each
 * converted from the 320 by 480 reference layout through the base scale helpers.
 */
package com.garnera.airtelrfe;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;

class StatsLayoutRunnable implements Runnable {
	final StatsActivity activity;
	
	StatsLayoutRunnable(StatsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Color.parseColor throws IllegalArgumentException when themeColor is not a color string
		// it can parse.
		activity.statsContainer.setBackgroundColor(Color.parseColor(activity.themeColor));
		activity.headerLayout.getLayoutParams().height = activity.scaleHeight(60);
		activity.headerBody.setPadding(activity.scaleWidth(15), 0, activity.scaleWidth(15), 0);
		activity.friendsList.setPadding(activity.scaleWidth(15), 0, activity.scaleWidth(15), 0);
		// New params size the back button 25 by 15 reference units, centered vertically with a
		// right margin of 10; replacing the params also drops rules from the layout file.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.scaleWidth(25),
				activity.scaleHeight(15));
		layoutParams.setMargins(0, 0, activity.scaleWidth(10), 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		activity.backButton.setLayoutParams(layoutParams);
		// Both sides use scaleWidth, so the logo stays square.
		activity.logoView.getLayoutParams().width = activity.scaleWidth(40);
		activity.logoView.getLayoutParams().height = activity.scaleWidth(40);
		// Sizes are raw pixels because scaleFontSize already returns screen pixels; a unit such as
		// sp would scale them again.
		activity.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(18));
		activity.headerTitle.setTypeface(activity.storage.getFonts().regularFont);
		activity.friendsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(12));
		activity.friendsLabel.setTypeface(activity.storage.getFonts().regularFont);
		activity.friendsLabel.setPadding(0, activity.scaleHeight(5), 0, activity.scaleHeight(5));
		activity.appInviteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(12));
		activity.appInviteLabel.setTypeface(activity.storage.getFonts().regularFont);
		activity.appInviteLabel.setPadding(0, 0, 0, activity.scaleHeight(10));
	}

}
