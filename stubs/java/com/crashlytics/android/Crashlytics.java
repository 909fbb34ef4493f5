// Stand-in for Crashlytics crash reporting: logs uncaught exceptions with android.util.Log, then
// passes them on to the handler that was there before.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onInitialize(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // Logs only on the device; Crashlytics also uploads reports.
                Log.e("Crashlytics", "Crash in thread " + thread.getName(), error);
                if (previous != null)
                    previous.uncaughtException(thread, error);
            }
        });
    }
}
