package com.garnera.airtelrfe;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.dialogs.ListEntry;

/**
 * Clears out the current list of themes on the view and adds one row per theme,
 * setting sizes, background colors and fonts.
 *
 */
class ThemeListPopulator implements Runnable {
    final MainActivity activity;
    
    ThemeListPopulator(MainActivity actv) {
        activity = actv;
    }
    public void run() {
        // Rows are rebuilt from scratch on each run, so repeated runs do not duplicate them.
        activity.themeContainer.removeAllViews();
        
        ListEntry entry;
        String color;
        for (int i = 0; i < activity.themes.size(); i++) {
            // All theme rows share the same color.
            color = activity.getString(R.string.theme_col);
            
            entry = activity.themes.get(i);
            
            View con = activity.getLayoutInflater().inflate(R.layout.theme_list_row, null);
            // The row's tag holds the theme id; the stats listener reads it back with
            // toString.
            con.setTag(activity.themes.get(i).getId());
            
            RelativeLayout themeRow = (RelativeLayout) con.findViewById(R.id.rl_themeListRow);
            LinearLayout themeNameLayout = (LinearLayout) con.findViewById(R.id.ll_themeName);
            TextView themeName = (TextView) con.findViewById(R.id.tv_themeName);
            TextView info = (TextView) con.findViewById(R.id.tv_discount);
            // Pad area for play icon/button away from right edge.
            FrameLayout pci = (FrameLayout) con.findViewById(R.id.fl_play);
            // The play area sits 30 scaled pixels in from the right edge.
            pci.setPadding(0, 0, activity.scaleWidth(30), 0);
            Button statsButton = (Button) con.findViewById(R.id.btn_stats);
            Button playButton = (Button) con.findViewById(R.id.btn_play);
            ProgressBar themeProg = (ProgressBar) con.findViewById(R.id.progressBar_Theme);
            // Scale theme rows and text.
            if(themeRow != null) {
                themeRow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.scaleHeight(60)));
                // parseColor throws on a malformed theme_col string, stopping the whole
                // population.
                themeRow.setBackgroundColor(Color.parseColor(color));
            }
            
            if(themeNameLayout != null) {
                themeNameLayout.setPadding(activity.scaleWidth(15), 0, 0, 0);
                themeNameLayout.getLayoutParams().width = activity.scaleWidth(200);
            }
            if (info != null) {
                info.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(14));
                info.setTypeface(activity.storage.getFonts().regularFont);
            }
            
            // Name, style and click handler are only set when both entry and view exist.
            if (entry != null && themeName != null) {
                themeName.setText(entry.getName());
                themeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(18));
                themeName.setTypeface(activity.storage.getFonts().regularFont);
                themeName.setTextColor(Color.WHITE);
                // Tapping the name opens the same board as the play button.
                themeName.setOnClickListener(new PlayRowClickListener(this, entry, color));
            }
            
            if (playButton != null) {
                // Play and stats buttons share a width-scaled 30 by 30 square.
                playButton.setLayoutParams(new FrameLayout.LayoutParams(activity.scaleWidth(30), activity.scaleWidth(30)));
                // Open the board for this theme.
                playButton.setOnClickListener(new PlayButtonClickListener(this, entry, color));
            }
            
            if(statsButton != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.scaleWidth(30), activity.scaleWidth(30));
                params.setMargins(0, 0, activity.scaleWidth(15), 0);
                statsButton.setLayoutParams(params);
                
                statsButton.setOnClickListener(new StatsButtonClickListener(this, con, color));
            }
            
            // Size the theme's progress indicator and show its progress.
            themeProg.getLayoutParams().width = activity.scaleWidth(25);
            themeProg.getLayoutParams().height = activity.scaleWidth(25);
            // Progress takes both the theme's id and the row index i, which can
            // differ.
            int currentTheme = entry.getId();
            themeProg.setProgress(activity.computeProgressPercent(currentTheme, i));
            
            activity.themeContainer.addView(con);
        }
    }
}
