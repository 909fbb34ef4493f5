package com.garnera.airtelrfe;

import android.view.View;

import com.garnera.common.GameConfig;
import com.garnera.dialogs.ListEntry;

/**
 * Callback for the user clicking on the theme title text.
 *
 */
class PlayRowClickListener implements View.OnClickListener {
    final ThemeListPopulator outer;
    final ListEntry theme;
    final String color;
    
    PlayRowClickListener(ThemeListPopulator out, ListEntry ent, String col) {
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
