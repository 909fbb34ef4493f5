/*
 * Handles the share dialog's SHARE APP button by starting the generic send-intent share through
 * DialogHelper.
 */
package com.garnera.dialogs;

import android.content.DialogInterface;

import com.garnera.airtelrfe.BaseActivity;

final class ShareAppListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;

	ShareAppListener(BaseActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DialogHelper.shareApp(activity);
	}
}
