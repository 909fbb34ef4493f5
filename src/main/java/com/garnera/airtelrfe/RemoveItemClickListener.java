package com.garnera.airtelrfe;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manager for when the user clicks the OK button of the dialog
 * to delete a Bib item.
 *
 */
class RemoveItemClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int index;
    
    RemoveItemClickListener(MainActivity actv, int idx) {
        activity = actv;
        index = idx;
    }
    
    /**
     * Called by the runtime if the user clicks the OK button of the dialog
     * for removing a bib item.
     */
    public void onClick(DialogInterface dialog, int which) {
        // Index must still be valid for bibEntries; the bib of that entry is the value stored in
        // the session list.
        String usrRemove = activity.bibEntries.get(index).getBib();
        String oldBibSeries = activity.session.getBibSet();
        if (oldBibSeries != null) {
            // The session keeps bibs as one comma-separated string, for example "111,222,333".
            String[] oldbibs = oldBibSeries.split(",");
            List<String> oldbiblist = new ArrayList<String>(Arrays.asList(oldbibs));
            
            String phone;
            for (int j = 0; j < oldbiblist.size(); j++) {
                phone = oldbiblist.get(j);
                // Only the first matching entry is removed, so duplicates in the session string
                // survive one deletion.
                if (usrRemove.equals(phone)) {
                    oldbiblist.remove(j);
                    break;
                }
            }
            // An empty list is stored as null rather than an empty string, matching the null check
            // above.
            if (oldbiblist.size() == 0)
                activity.session.setBibSet(null);
            else {
                // concatenate Bibs into single comma-separated sequence of values.
                StringBuilder bibList = new StringBuilder();
                for (int i = 0; i < oldbiblist.size(); i++) {
                    // Commas go between values only, so "111,333" is rebuilt without a trailing
                    // comma.
                    if (i != 0)
                        bibList.append("," + oldbiblist.get(i));
                    else
                        bibList.append(oldbiblist.get(i));
                }
                // Store bibCollection in session.
                activity.session.setBibSet(bibList.toString());
            }
        }
        
        // Update list.
        activity.bibEntries.remove(index);
        // The entry is removed from the list even when the session held no bib string.
        activity.bibAdapter.notifyDataSetChanged();
        
        // Bibs container empty? Display helper image.
        if (activity.bibEntries.size() == 0)
            activity.eventInfoImage.setVisibility(View.VISIBLE);
        
        dialog.dismiss();
    }
}
