package com.garnera.airtelrfe;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * This derived WebChromeClient subclass updates the progress bar
 * located in the main activity as a web page loads.
 *
 */
class ProgressChromeClient extends WebChromeClient {
    final MainActivity activity;
    
    ProgressChromeClient(MainActivity act) {
        activity = act;
    }
    
    /**
     * Called by the runtime when the loading progress of the web page changes.
     */
    public void onProgressChanged(WebView view, int progress) {
        // Progress arrives as 0 to 100 and is passed straight to the bar, which must therefore
        // have a maximum of 100.
        activity.progressBar.setProgress(progress);
    }
}
