/*
 * Background thread whose only work is calling the board activity's fetchGames.
 */
package com.garnera.airtelrfe;

class BoardThread extends Thread {
	final BoardActivity activity;

	BoardThread(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchGames();
	}
}
