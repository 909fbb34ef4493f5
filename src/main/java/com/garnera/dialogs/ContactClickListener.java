package com.garnera.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garnera.airtelrfe.BaseActivity;

/**
 * "Get in touch" button of the About dialog: opens the event's contact page, the same page as the
 * drawer's contact row.
 */
final class ContactClickListener implements View.OnClickListener
{
	/**
	 * The click starts the page from this activity's context.
	 */
	final BaseActivity activity;

	ContactClickListener(BaseActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{
		// NavDrawerTest checks that this exact address is opened with ACTION_VIEW.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://event-site.example/#contact-us")));
	}
}
