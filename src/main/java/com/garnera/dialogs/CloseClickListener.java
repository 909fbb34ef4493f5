/*
 * Dismisses the about dialog, which showAboutDialog must have created first.
 */
package com.garnera.dialogs;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		DialogHelper.aboutDialog.dismiss();
	}
}
