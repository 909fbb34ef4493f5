package com.garnera.airtelrfe;

import android.view.View;

import com.garnera.common.GameConfig;
import com.garnera.dialogs.ListEntry;

/**
 * On click action for the play button displayed in the theme rows of the main screen.
 *
 */
class PlayButtonClickListener implements View.OnClickListener {
    final ThemeListPopulator outer;
    final ListEntry theme;
    final String color;
    
    PlayButtonClickListener(ThemeListPopulator out, ListEntry ent, String col) {
        outer = out;
        theme = ent;
        color = col;
    }
    public void onClick(View v) {
        // Open the board for this theme.
        outer.activity.openBoard(theme, color);
        
        // Track the play of this puzzle.
        outer.activity.onMessageWithTitle(GameConfig.ScreenType.MAIN_SCREEN.name(), GameConfig.MenuAction.PLAY.name());
    }
}
