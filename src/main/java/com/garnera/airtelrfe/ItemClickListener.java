/*
 * Click listener that BibAdapter builds for one position; a click asks the adapter's outer object
 * to confirm removing the bib there.
 */
package com.garnera.airtelrfe;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final MainActivity.BibAdapter holder;
	final int position;
	
	ItemClickListener(MainActivity.BibAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.outer.confirmRemoveBib(position);
	}
}
