/*
 * Timer callback that forwards every tick to the dialog's postTick.
 */
package com.garnera.dialogs;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask
{
	final LoadingDialog dialog;
	LoadingTimerTask (LoadingDialog d)
	{
		dialog = d;
	}
	@Override
	public void run()
	{
		dialog.postTick ();
	}
}
