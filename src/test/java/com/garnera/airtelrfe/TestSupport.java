package com.garnera.airtelrfe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.StandInServer;

/** Starts the stand-in server behind the JVM proxy setting and waits for the app's background work. */
final class TestSupport {

    static StandInServer server;

    private TestSupport() {
    }

    /** One server for each sandbox of the run; every http:// request of the app goes to it. */
    static StandInServer server() {
        if (server == null)
            server = StandInServer.start(0);
        // Set on every call, not only when the server starts, so a test that clears a property,
        // such as facebook.account, does not affect the next one.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("facebook.account", "1001");
        // No token may carry over from an earlier test.
        LoginManager.getInstance().logOut();
        return server;
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" after 20 s rather than hanging the run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs posted main-thread work, such as request callbacks; the short sleep gives
            // background threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The main screen with its themes loaded. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.themeContainer.getChildCount() > 0 && main.progressDialog == null);
        return main;
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded intent, so a second call sees the start
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
