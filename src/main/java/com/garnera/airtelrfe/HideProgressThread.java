/*
 * Posted to the UI thread by hideProgress: dismisses any stored loading dialog and clears the
 * field so a new one can be shown; exceptions are ignored.
 */
package com.garnera.airtelrfe;

class HideProgressThread extends Thread {
	final BaseActivity base;
	
	HideProgressThread(BaseActivity base){
		this.base = base;
	}
	
	@Override
	public void run() {
		try {
			if (base.progressDialog != null) {
				base.progressDialog.dismiss();
				base.progressDialog = null;
			}
		} catch (Exception ex) {
		}
	}
}
