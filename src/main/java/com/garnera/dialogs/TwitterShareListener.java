/*
 * Handles the share dialog's Twitter button: it opens the suggested tweet, reports the contest id
 * to the activity under the SHARE_TWITTER action name, then dismisses the dialog.
 */
package com.garnera.dialogs;

import android.content.DialogInterface;

import com.garnera.airtelrfe.BaseActivity;
import com.garnera.common.GameConfig;

final class TwitterShareListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	/**
	 * Holds the contest id passed to the constructor.
	 */
	final String message;

	TwitterShareListener(BaseActivity activity, String contestId)
	{
		this.activity=activity;
		this.message=contestId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//show the suggested tweet
		DialogHelper.shareOnTwitter(activity);
		activity.onMessageWithTitle(message, GameConfig.MenuAction.SHARE_TWITTER.name());
		dialog.dismiss();
	}
}
