package com.garnera.airtelrfe;

/**
 * Puts the loaded avatar bitmap into its view, unless the view has since been given another URL;
 * post it to the UI thread.
 */
class SetBitmapRunnable implements Runnable {
	final StatsActivity.AvatarLoader holder;

	SetBitmapRunnable(StatsActivity.AvatarLoader holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.imageUrl.equals(holder.avatarView.getTag()))
			holder.avatarView.setImageBitmap(holder.scaledBitmap);
	}
}
