/*
 * Runs on the handler's thread: once the current question image is in the thumbnail cache it is
 * shown and the timer cancelled, ending the polling; a cache miss waits for the next tick.
 */
package com.garnera.airtelrfe;

import android.graphics.Bitmap;

class ImageRefreshRunnable implements Runnable {
	final ImageRefreshTask owner;
	
	ImageRefreshRunnable(ImageRefreshTask owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Bitmap image = owner.owner.activity.thumbnailCache.get(owner.owner.activity.currentImage);
		if (image != null) {
			owner.owner.activity.questionImage.setImageBitmap(image);
			owner.owner.activity.cancelTimer();
		}
	}
}
