/*
 * Asks the activity's Facebook manager, reached through the stats listener chain, to log in
 * requesting the user_friends permission.
 */
package com.garnera.airtelrfe;

class FriendsPermissionRunnable implements Runnable {
    final StatsButtonClickListener outer;
    
    FriendsPermissionRunnable(StatsButtonClickListener out) {
        outer = out;
    }
    
    public void run() {
        outer.outer.activity.facebookManager.login(new String[] { "user_friends" });
    }
}
