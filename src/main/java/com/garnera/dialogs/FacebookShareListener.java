/*
 * Handles the share dialog's Facebook button: it opens the Facebook share page, reports the
 * contest id to the activity under the SHARE_FACEBOOK action name, then dismisses the dialog.
 */
package com.garnera.dialogs;

import android.content.DialogInterface;

import com.garnera.airtelrfe.BaseActivity;
import com.garnera.common.GameConfig;

final class FacebookShareListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	/**
	 * Holds the contest id passed to the constructor.
	 */
	final String message;

	FacebookShareListener(BaseActivity activity, String contestId)
	{
		this.activity=activity;
		this.message=contestId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//open the Facebook share page
		DialogHelper.shareOnFacebook(activity);
		activity.onMessageWithTitle(message, GameConfig.MenuAction.SHARE_FACEBOOK.name());
		dialog.dismiss();
	}
}
