package com.garnera.airtelrfe;

/**
 * Puts the loaded avatar bitmap into its view; post it to the UI thread.
 */
class SetBitmapRunnable implements Runnable {
	final StatsActivity.AvatarLoader holder;

	SetBitmapRunnable(StatsActivity.AvatarLoader holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.avatarView.setImageBitmap(holder.scaledBitmap);
	}
}
