/*
 * Posted by LoginDialogClickListener; starts login asking for the public_profile and user_friends
 * permissions.
 */
package com.garnera.airtelrfe;

class RequestPermissionsTask implements Runnable {
	final LoginDialogClickListener outer;

	RequestPermissionsTask(LoginDialogClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.outer.activity.facebookManager.login(new String[] { "public_profile", "user_friends" });
	}

}
