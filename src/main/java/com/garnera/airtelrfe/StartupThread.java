package com.garnera.airtelrfe;

/**
 * Runs {@link MainActivity#loadThemes()} on a background thread.
 *
 */
class StartupThread extends Thread {
    final MainActivity activity;
    
    StartupThread(MainActivity act) {
        activity = act;
    }
    
    public void run () {
        // Runs off the UI thread, so loadThemes must not touch views directly.
        activity.loadThemes();
    }
}
