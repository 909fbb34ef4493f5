/*
 * Shows a titleless, non-cancelable progress dialog whose icon cycles through the characters of
 * loadingText. The constructor builds and scales the layout, then starts a Timer. Every 500 ms the
 * timer's LoadingTimerTask calls postTick, which hands a LoadingTextUpdater to the UI thread to
 * show the next character. dismiss stops the timer before closing the dialog.
 */
package com.garnera.dialogs;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.airtelrfe.BaseActivity;
import com.garnera.airtelrfe.R;

import java.util.Timer;

public class LoadingDialog extends Dialog
{
	private BaseActivity activity = null;
	
	/**
	 * Shared with LoadingTextUpdater, which indexes it with charIndex, so its length must stay in
	 * step with the wrap-around index there.
	 */
	String loadingText = "DemoEvent";
	
	TextView iconView = null;
	
	int charIndex = 0;
		
	private Timer timer = null;
	
	public LoadingDialog(BaseActivity ctx)
	{		
		super(ctx);
		activity = ctx;
		
		this.requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.loading);
		getWindow ().setBackgroundDrawableResource (R.xml.loadingroundedcorners); 
		// The user cannot close the dialog, so owners must call dismiss, which also stops the
		// animation timer.
		this.setCancelable (false);
		
		((LinearLayout) findViewById (R.id.llLoadingContainer)).setPadding (activity.scaleWidth (10), activity.scaleHeight (10), activity.scaleWidth (10), activity.scaleHeight (10));
		
		iconView = (TextView) findViewById (R.id.ivLoadingIcon);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (activity.scaleWidth (50), activity.scaleWidth (50));
		params.setMargins (0, 0, activity.scaleWidth (10), 0);
		iconView.setLayoutParams (params);
		iconView.setTextSize (TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize (34));
		iconView.setText (String.valueOf (loadingText.charAt (charIndex)));
		
		timer = new Timer ();
		
		TextView tv1 = (TextView) findViewById (R.id.tvLoadingTxt1);
		tv1.setTextSize (TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize (17));
		tv1.setText (R.string.loading);
		
		TextView tv2 = (TextView) findViewById (R.id.tvLoadingTxt2);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins (0, activity.scaleWidth (5), 0, 0);
		tv2.setLayoutParams (params2);
		tv2.setTextSize (TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize (12));
		
		// The animation starts at construction, before show, so ticks run even while the dialog is
		// not yet visible.
		startAnimation ();
	}

	/**
	 * Runs on the Timer's background thread, so the view update is moved to the UI thread.
	 */
	final void postTick ()
	{
		activity.runOnUiThread (new LoadingTextUpdater (this)); 		
	}

	private void startAnimation()
	{
		// The first tick fires after 500 ms and then every 500 ms on the Timer thread.
		timer.scheduleAtFixedRate (new LoadingTimerTask (this), 500, 500);		
	}

	@Override
	public void dismiss ()
	{
		// Checking for null makes a second dismiss safe, because the first one clears the field
		// after cancelling.
		if (timer != null)
			timer.cancel ();
		timer = null;
		super.dismiss();
	}

	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	
}
