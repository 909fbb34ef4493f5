package com.garnera.airtelrfe;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Scales the sizes, paddings and fonts of the main screen's views.
 *
 */
class LayoutSizingRunnable implements Runnable {
    final MainActivity activity;
    
    LayoutSizingRunnable(MainActivity actv) {
        activity = actv;
    }
    
    public void run () {
        // The sound button is a fixed 30 by 30 square scaled by width, pinned to the right and
        // vertically centred.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.scaleWidth(30), activity.scaleWidth(30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        ((RelativeLayout) activity.findViewById(R.id.customActionBarContainer)).addView(activity.soundButton, params);
        
        // Set again below along with its text style; both lines must agree on the button.
        activity.registerButton.getLayoutParams().height = activity.scaleHeight(40);
        
        // Height and padding of bib input layout.
        activity.inputBibLayout.getLayoutParams().height = activity.scaleHeight(40);
        // Only horizontal padding is scaled; vertical padding stays zero so the 40 height holds
        // the input.
        activity.inputBibLayout.setPadding(activity.scaleWidth(10), 0, activity.scaleWidth(10), 0);
        
        // Height, padding and input style of bib entry box.
        activity.bibInput.getLayoutParams().height = activity.scaleHeight(20);
        activity.bibInput.setPadding(activity.scaleWidth(5), 0, activity.scaleWidth(5), 0);
        // Sizes are in raw pixels because scaleFontSize already returns scaled pixels; using SP
        // would scale twice.
        activity.bibInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(14));
        activity.bibInput.setTypeface(activity.storage.getFonts().regularFont);
        
        // Margins and text data of save bib input button.
        LinearLayout.LayoutParams bibLayoutParams = new LinearLayout.LayoutParams(activity.scaleWidth(50), activity.scaleHeight(22));
        // Left margin only, spacing the save button from the bib input.
        bibLayoutParams.setMargins(activity.scaleWidth(10), 0, 0, 0);
        // Replaces any layout params from XML, so the button must sit in a LinearLayout.
        activity.bibButton.setLayoutParams(bibLayoutParams);
        activity.bibButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(10));
        activity.bibButton.setTypeface(activity.storage.getFonts().regularFont);
        
        // Space the bib list from the main layout.
        activity.bibList.setPadding(activity.scaleWidth(15), activity.scaleHeight(10), activity.scaleWidth(15), activity.scaleHeight(10));
        
        // Height of the options layout and text style of its route map, race info and results buttons.
        activity.optionsLayout.getLayoutParams().height = activity.scaleHeight(40);
        activity.routeMapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(11));
        activity.routeMapButton.setTypeface(activity.storage.getFonts().regularFont);
        activity.raceInfoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(11));
        activity.raceInfoButton.setTypeface(activity.storage.getFonts().regularFont);
        activity.raceResultsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(11));
        activity.raceResultsButton.setTypeface(activity.storage.getFonts().regularFont);
        
        // Text style of the register button.
        activity.registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize(14));
        activity.registerButton.setTypeface(activity.storage.getFonts().regularFont);
        
        // Height of loading progress bar.
        activity.progressBar.getLayoutParams().height = activity.scaleHeight(3);
        
        // Width and Height of events screen info image.
        activity.eventInfoImage.getLayoutParams().width = activity.scaleWidth(260);
        // Height uses scaleWidth on purpose so the image stays square at any screen ratio.
        activity.eventInfoImage.getLayoutParams().height = activity.scaleWidth(260);
    }
}
