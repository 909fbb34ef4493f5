/*
 * Runnable whose only work is calling the board activity's applyLayout.
 */
package com.garnera.airtelrfe;

class BoardRunnable implements Runnable {
	final BoardActivity activity;

	BoardRunnable(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.applyLayout();
	}
}
