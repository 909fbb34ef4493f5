/*
 * Shows the next loadingText character on the icon, wrapping from index 8 back to 0.
 */
package com.garnera.dialogs;

class LoadingTextUpdater extends Thread
{
	final LoadingDialog dialog;
	LoadingTextUpdater (LoadingDialog d)
	{
		dialog = d;
	}
	public void run ()
	{
		dialog.iconView.setText (String.valueOf (dialog.loadingText.charAt (++dialog.charIndex)));
		if (dialog.charIndex == 8)
		{
			dialog.charIndex = -1;
		}
	}
}
