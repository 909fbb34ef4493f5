package com.garnera.airtelrfe;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Sets each theme row's progress bar to that theme's completion percent.
 */
class UpdateProgressRunnable implements Runnable {
	final MainActivity activity;
	
	UpdateProgressRunnable(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < activity.themes.size(); i++) {
			int themeId = activity.themes.get(i).getId();
			int progress = activity.computeProgressPercent(themeId, i);
			// Rows are found by theme id as a tag, so each row's tag must match getId(); a
			// row with no match causes a null dereference.
			View themeRow = activity.themeContainer.findViewWithTag(themeId);
			ProgressBar progressBar = (ProgressBar) themeRow.findViewById(R.id.progressBar_Theme);
			progressBar.setProgress(progress);
		}
	}

}
