/*
 * Runs the push intent service under Robolectric with the intents the push client would deliver. A
 * registration intent, taken from the service the main screen starts, must leave its id in
 * GameConfig and on the test server. A received message must post exactly one notification whose
 * tap opens the main screen, or its url when one is given. A deleted-messages notice reports how
 * many messages were lost.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garnera.common.GameConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    StandInServer server;
    NotificationManager notifications;

    @Before
    public void setUp() {
        server = TestSupport.server();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void run(Intent intent) {
        // Creates the service and delivers the intent as one start command with start id 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /** Sends a push as the push service does and returns the notification it shows. */
    private Notification push(Intent intent) {
        // Clearing first lets the wait below count only this push's notification, which is then
        // found at index 0.
        notifications.cancelAll();
        run(intent.setAction("com.google.android.c2dm.intent.RECEIVE"));
        TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private static Intent opened(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The last intent saved in the content intent is the one the tap opens.
        return intents[intents.length - 1];
    }

    @Test
    public void registrationIdReachesTheServer() {
        TestSupport.startMain();
        // Starting the main screen starts the registration service; its intent already carries the
        // registration_id extra, so running it plays the registration result.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String id = registration.getStringExtra("registration_id");
        run(registration);
        // The id must reach the server as its last pin, and the request must carry the version
        // name 1.0.
        TestSupport.waitFor(() -> id.equals(server.lastPin()));
        assertEquals(id, GameConfig.registrationId);
        assertTrue(server.lastRequest("iphonepin_insert").contains("\"ver\":\"1.0\""));
    }

    @Test
    public void messagesShowNotificationsThatOpenTheAppOrTheirUrl() {
        Notification plain = push(new Intent().putExtra("message", "Race starts at 6"));
        assertEquals("Race starts at 6", plain.extras.getString(Notification.EXTRA_TEXT));
        Intent main = opened(plain);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Opening the main screen from the notification's intent clears the posted notifications.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(0, shadowOf(notifications).size());

        Notification link = push(new Intent().putExtra("message", "Results are out").putExtra("url", "http://runevent.example/results"));
        assertEquals(Intent.ACTION_VIEW, opened(link).getAction());
        assertEquals("http://runevent.example/results", opened(link).getDataString());

        // A deleted_messages push with total_deleted "3" is shown as the gcm_deleted text
        // formatted with 3.
        Notification deleted = push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gcm_deleted, 3),
                deleted.extras.getString(Notification.EXTRA_TEXT));
    }
}
