package com.garnera.airtelrfe;

import com.garnera.dialogs.LoadingDialog;

/**
 * Shows one loading dialog; it is run on the UI thread and not started as a thread.
 */
class ShowProgressThread extends Thread {
	final BaseActivity base;
	
	ShowProgressThread(BaseActivity base){
		this.base = base;
	}
	
	@Override
	public void run() {
		try {
			// The null check stops a second dialog if showProgress is called twice; errors from
			// show are ignored.
			if (base.progressDialog == null) {
				base.progressDialog = new LoadingDialog(base);
				base.progressDialog.show();
			}
		} catch (Exception ex) {
		}
	}
}
