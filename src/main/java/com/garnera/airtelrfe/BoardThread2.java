/*
 * Background thread that, like BoardThread, only calls the board activity's fetchGames.
 */
package com.garnera.airtelrfe;

class BoardThread2 extends Thread {
	final BoardActivity activity;
	
	BoardThread2(BoardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.fetchGames();
	}
}
