/*
 * Fills one row's value fields from the statsList entry at position: date goes to fastest time,
 * subtitle to average speed, url to rank, city to score, venue to correct and description to
 * incorrect. Each value is sized at 20 reference units, and fastest time and average speed get a
 * smaller 12-unit suffix.
 */
package com.garnera.airtelrfe;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

class StatsRowTextRunnable implements Runnable {
	final StatsActivity activity;
	final int position;
	final StatsActivity.StatsRowViews row;
	
	StatsRowTextRunnable(StatsActivity activity, int position, StatsActivity.StatsRowViews row){
		this.activity = activity;
		this.position = position;
		this.row = row;
	}
	
	@Override
	public void run() {
		SpannableString desc1 = new SpannableString(activity.statsList.get(position).getDate());
		// AbsoluteSizeSpan with one int takes pixels, matching scaleFontSize; the span covers the
		// whole value, and the cast drops the fraction.
		desc1.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(20)), 0, activity.statsList.get(position).getDate().length(), 0);
		SpannableString desc2 = new SpannableString("ms");
		// The span end 2 is the length of "ms", just as 7 below is the length of "(s/ans)".
		desc2.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(12)), 0, 2, 0);
		// concat keeps both spans, so number and suffix show at different sizes in one view.
		row.fastestTime.setText(TextUtils.concat(desc1, " ", desc2));

		desc1 = new SpannableString(activity.statsList.get(position).getSubtitle());
		desc1.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(20)), 0, activity.statsList.get(position).getSubtitle().length(), 0);
		desc2 = new SpannableString("(s/ans)");
		desc2.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(12)), 0, 7, 0);
		row.averageSpeed.setText(TextUtils.concat(desc1, " ", desc2));

		desc1 = new SpannableString(activity.statsList.get(position).getUrl());
		desc1.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(20)), 0, activity.statsList.get(position).getUrl().length(), 0);
		row.rank.setText(desc1);
		
		desc1 = new SpannableString(activity.statsList.get(position).getCity());
		desc1.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(20)), 0, activity.statsList.get(position).getCity().length(), 0);
		row.score.setText(desc1);
		
		desc1 = new SpannableString(activity.statsList.get(position).getVenue());
		desc1.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(20)), 0, activity.statsList.get(position).getVenue().length(), 0);
		row.correct.setText(desc1);
		
		desc1 = new SpannableString(activity.statsList.get(position).getDescription());
		desc1.setSpan(new AbsoluteSizeSpan((int) activity.scaleFontSize(20)), 0, activity.statsList.get(position).getDescription().length(), 0);
		row.incorrect.setText(desc1);
	}

}
