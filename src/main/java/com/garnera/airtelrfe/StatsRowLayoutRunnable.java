/*
 * Sizes and styles one stats row for the current screen: its padding, avatar and name sizes, the
 * shared regular font on every value and label, and the widths and paddings of the metric blocks,
 * all through the base scale helpers.
 */
package com.garnera.airtelrfe;

import android.util.TypedValue;

class StatsRowLayoutRunnable implements Runnable {
	final StatsActivity activity;
	final StatsActivity.StatsRowViews row;
	
	StatsRowLayoutRunnable(StatsActivity activity, StatsActivity.StatsRowViews row){
		this.activity = activity;
		this.row = row;
	}
	
	@Override
	public void run() {
		// All four paddings use scaleWidth, so the row has equal spacing on every side whatever
		// the screen's aspect ratio.
		row.rowContainer.setPadding(activity.scaleWidth(10), activity.scaleWidth(10),
				activity.scaleWidth(10), activity.scaleWidth(10));
		// The avatar is square, 50 reference units of width per side: on a 720-pixel-wide screen
		// 50/320*720 = 112.5, truncated to 112.
		row.avatar.getLayoutParams().width = activity.scaleWidth(50);
		row.avatar.getLayoutParams().height = activity.scaleWidth(50);
		row.userName.getLayoutParams().width = activity.scaleWidth(50);
		row.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.userName.setTypeface(activity.storage.getFonts().regularFont);
		// Value fields get only a font here; StatsRowTextRunnable sets their sizes through spans.
		row.fastestTime.setTypeface(activity.storage.getFonts().regularFont);
		row.averageSpeed.setTypeface(activity.storage.getFonts().regularFont);
		row.rank.setTypeface(activity.storage.getFonts().regularFont);
		row.score.setTypeface(activity.storage.getFonts().regularFont);
		row.correct.setTypeface(activity.storage.getFonts().regularFont);
		row.incorrect.setTypeface(activity.storage.getFonts().regularFont);
		row.fastestTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.fastestTimeLabel.setTypeface(activity.storage.getFonts().regularFont);
		row.averageSpeedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.averageSpeedLabel.setTypeface(activity.storage.getFonts().regularFont);
		row.correctLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.correctLabel.setTypeface(activity.storage.getFonts().regularFont);
		row.incorrectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.incorrectLabel.setTypeface(activity.storage.getFonts().regularFont);
		row.rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.rankLabel.setTypeface(activity.storage.getFonts().regularFont);
		row.scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
		row.scoreLabel.setTypeface(activity.storage.getFonts().regularFont);
		// The four metric blocks share a width of 110 units with a left padding of 10, so their
		// columns line up from row to row.
		row.fastestTimeLayout.getLayoutParams().width = activity.scaleWidth(110);
		row.fastestTimeLayout.setPadding(activity.scaleWidth(10), 0, 0, 0);
		row.averageSpeedLayout.getLayoutParams().width = activity.scaleWidth(110);
		row.averageSpeedLayout.setPadding(activity.scaleWidth(10), 0, 0, 0);
		row.correctLayout.getLayoutParams().width = activity.scaleWidth(110);
		row.correctLayout.setPadding(activity.scaleWidth(10), 0, 0, 0);
		row.incorrectLayout.getLayoutParams().width = activity.scaleWidth(110);
		row.incorrectLayout.setPadding(activity.scaleWidth(10), 0, 0, 0);
		// Rank and score keep the widths from the layout file; only their padding is set.
		row.rankLayout.setPadding(0, 0, activity.scaleWidth(10), 0);
		row.scoreLayout.setPadding(activity.scaleWidth(10), 0, 0, 0);
	}

}
