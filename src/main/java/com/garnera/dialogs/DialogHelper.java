/*
 * Builds and shows the app's share and about dialogs, and performs the share actions their buttons
 * trigger. showShareDialog wires three button listeners that call back into shareApp,
 * shareOnTwitter and shareOnFacebook. showAboutDialog inflates a layout, scales its text and
 * images through the activity, and keeps the dialog in a static field so CloseClickListener can
 * dismiss it. The share actions hand off to other apps through intents and return at once.
 */
package com.garnera.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.airtelrfe.BaseActivity;
import com.garnera.airtelrfe.R;

public class DialogHelper
{

	/**
	 * Holds the most recently created about dialog; each showAboutDialog call replaces it, and it
	 * stays null until the first call.
	 */
	static AlertDialog aboutDialog=null;

	//Show a dialog to share the contest or app on SNs
	public static void showShareDialog(final BaseActivity activity, final String contestId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("Show Your Love!");
		builder.setMessage("Share City Run with your friends on:");

		//set to build a share dialog.
		builder.setPositiveButton("SHARE APP", new ShareAppListener(activity));
		builder.setNeutralButton("TWITTER", new TwitterShareListener(activity, contestId));
		builder.setNegativeButton("FACEBOOK", new FacebookShareListener(activity, contestId));
		// show the dialog
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new ButtonTintListener(dialog));

		dialog.show();
	}

	static void shareApp(Context context)
	{
		// Points the attached stream at this package's app_icon mipmap resource through an
		// android.resource URI.
		Uri cp_uri = Uri.parse("android.resource://"
				+ context.getPackageName() + "/mipmap/app_icon");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The email MIME type, so the chooser offers apps that handle mail-style messages.
		sendIntent.setType("message/rfc822");
		sendIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						"App Invitation");
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"I'm participating in the City Run Kolkata 2016. "
						+ "Download their app now and try the Runner's Quiz." +
						" " +
						"http://runners-app.example/#download");
		sendIntent.putExtra(Intent.EXTRA_STREAM, cp_uri);

		context.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	static void shareOnTwitter(Context context)
	{
		//suggest a tweet.
		try
		{
			String app_url="http://runners-app.example/#download";

			Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
			// Opens Twitter's tweet-compose web intent with the suggested text; the app URL is
			// percent-encoded so its characters stay inside the text parameter.
			twitterIntent.setData(Uri.parse(
					"https://twitter.com/intent/tweet?text=" +
							"I'm participating in the City Run Kolkata 2016. " +
							"Download their app now and try the Runner's Quiz. " +
							Uri.encode(app_url)));

				context.startActivity(twitterIntent);

		}
		catch(Exception e){/** no-op */}
	}

	static void shareOnFacebook(Context context)
	{
		try
		{
			String app_url="http://runners-app.example/#download";

			Intent fbIntent = new Intent(Intent.ACTION_VIEW);
			// Facebook's sharer page takes the link in its u parameter, encoded so that its '#'
			// and '/' characters don't end the query.
			fbIntent.setData(Uri.parse(
					"https://www.facebook.com/sharer/sharer.php?u=" +
							Uri.encode(app_url)));

			context.startActivity(fbIntent);
		}
		catch(Exception e){/** no-op */}
	}

    public static void showAboutDialog(BaseActivity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.about_game_popup, null);

        TextView contentTitle = (TextView)popupView.findViewById(R.id.tv_contentTitle);
        contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(20));
        contentTitle.setTypeface(activity.storage.getFonts().boldFont);
        contentTitle.setPadding(0,activity.scaleHeight(15),0,activity.scaleHeight(15));
        TextView contentBody = (TextView)popupView.findViewById(R.id.tv_content);
        contentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(12));
        contentBody.setTypeface(activity.storage.getFonts().boldFont);
        contentBody.setPadding(activity.scaleWidth(20),activity.scaleHeight(15),activity.scaleWidth(20),activity.scaleHeight(15));

        ImageView contentLogo = (ImageView)popupView.findViewById(R.id.iv_content);
        // Both logo dimensions are scaled from the width, so the 220 by 92 proportion holds
        // whatever the scale factor.
        contentLogo.getLayoutParams().width = activity.scaleWidth(220);
        contentLogo.getLayoutParams().height = activity.scaleWidth(92);

        Button btnContact = (Button)popupView.findViewById(R.id.btn_GetInTouch);
        btnContact.setOnClickListener(new ContactClickListener(activity));

        Button btnClose = (Button)popupView.findViewById(R.id.btn_Close);
        btnClose.setOnClickListener(new CloseClickListener());

        builder.setView(popupView);
        // Stored before show so the close button's listener can reach it.
        aboutDialog = builder.create();
        aboutDialog.show();
    }

}
