package com.garnera.airtelrfe;

import android.app.AlertDialog;
import android.view.View;

import com.garnera.common.GameConfig;

/**
 * Opens stats for a theme row, first making sure of sign-in, friend permission and the friend
 * list.
 */
class StatsButtonClickListener implements View.OnClickListener {
    final ThemeListPopulator outer;
    final View rowView;
    final String color;
    
    StatsButtonClickListener(ThemeListPopulator out, View rw, String col) {
        outer = out;
        rowView = rw;
        color = col;
    }
    
    public void onClick(View v) {
        // Read the selected theme from the row's tag.
        outer.activity.themeId = rowView.getTag().toString();
        outer.activity.themeColor = color;
        
        // Stats need a signed-in Facebook session with an access token and user id.
        outer.activity.loggedIn = outer.activity.facebookManager.isLoggedIn();
        if (!outer.activity.loggedIn || outer.activity.session.getAccessToken() == null || outer.activity.session.getAccountId() == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(outer.activity);
            dialog.setTitle("Log In");
            dialog.setMessage("To view your stats and ranking, please connect using Facebook");
            dialog.setPositiveButton("OK", new LoginDialogClickListener(this));
            dialog.setNegativeButton("Cancel", new DialogDismissListener(this));
            dialog.show();
            
            // The STAT event is sent only when the login prompt is shown.
            outer.activity.onMessageWithTitle(GameConfig.ScreenType.MAIN_SCREEN.name(), GameConfig.MenuAction.STAT.name());
        }
        else {
            outer.activity.useLocalGames = false;
            if (!outer.activity.facebookManager.hasPermission("user_friends")) {
                // No friends permission yet - ask for it.
                outer.activity.facebookManager.setLoginListener(outer.activity);
                // The permission request is posted to the UI thread after prepare.
                outer.activity.runOnUiThread(new FriendsPermissionRunnable(this));
            }
            else {
                if (outer.activity.session.getFriends() == null) {
                    // Request the friend list first.
                    outer.activity.facebookManager.setLoginListener(outer.activity);
                    // The friends callback reports a login result, which loads the stats.
                    outer.activity.facebookManager.buildFriendsRequest(true).executeAsync();
                }
                else {
                    outer.activity.new StatsTask().execute();
                }
            }
        }
    }
}
