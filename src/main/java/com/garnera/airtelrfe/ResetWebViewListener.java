/*
 * Dialog handler that returns the register screen to its first state: the button text goes back to
 * register now, the web view is blanked and hidden with the progress bar and bib list, and the
 * event image is shown again.
 */
package com.garnera.airtelrfe;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

class ResetWebViewListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ResetWebViewListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.registerButton.setText(activity.getString(R.string.register_now));
		
		// clearView is used only below JELLY_BEAN_MR2; newer API levels load about:blank instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			activity.registerWebView.clearView();
		} else {
			activity.registerWebView.loadUrl("about:blank");
		}
		
		activity.progressBar.setVisibility(View.GONE);
		activity.registerWebView.setVisibility(View.GONE);
		activity.bibList.setVisibility(View.GONE);
		activity.eventInfoImage.setVisibility(View.VISIBLE);
		dialog.dismiss();
	}
}
