/*
 * Same as ItemClickListener: a click asks the adapter's outer object to confirm removing the bib
 * at the stored position.
 */
package com.garnera.airtelrfe;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
	final MainActivity.BibAdapter holder;
	final int position;
	
	ItemClickListener2(MainActivity.BibAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.outer.confirmRemoveBib(position);
	}
}
