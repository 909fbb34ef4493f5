/*
 * Timer task that AnswerRunnable schedules every second; while the question image view has no
 * background it posts an ImageRefreshRunnable through the handler.
 */
package com.garnera.airtelrfe;

import android.os.Handler;

import java.util.TimerTask;

class ImageRefreshTask extends TimerTask {
	final AnswerRunnable owner;
	final Handler handler;
	
	ImageRefreshTask(AnswerRunnable owner, Handler handler){
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		if (owner.activity.questionImage.getBackground() == null)
			handler.post(new ImageRefreshRunnable(this));
	}
}
