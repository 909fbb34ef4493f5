/*
 * Tests the settings screen's sync button against the test server. After a Facebook sign-in, a
 * sync uploads local games, takes in games played on other devices and shows the synced state.
 * Pressed again, the button offers to disconnect, which revokes access on the server and clears
 * the token. A failed sign-in reaches the login listener as false.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.facebook.AccessToken;
import com.garnera.net.JsonPoster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static int background(SettingsActivity settings) {
        // Returns the resource id the sync button's background was made from, which tells the
        // synced and unsynced looks apart.
        return shadowOf(settings.syncButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void syncSignsInExchangesGamesAndDisconnects() throws Exception {
        StandInServer server = TestSupport.server();
        // a game the player uploaded from another device
        JsonPoster.postJson(false, "http://www.quizserver.example/app/php/engine/index.php", new JSONObject(
                "{action:updategames,fb_sig_user:'1001',games:[{gid:207,tid:2,score:1000,elapsed:3000}]}"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Before syncing the button shows settingsoff; game 203 is then played locally and not yet
        // uploaded.
        assertEquals(R.drawable.settingsoff, background(settings));
        settings.storage.getQuiz().saveGame(203, 2, 0, 1800, 1, 0);

        settings.syncButton.performClick();
        // Waits for the sync flag to be set and for the progress dialog to clear.
        TestSupport.waitFor(() -> settings.session.isSyncDone() && settings.progressDialog == null);
        assertEquals(R.drawable.settingson, background(settings));
        // After the sync, the server holds 203 for user 1001, and theme 2 counts two finished
        // games here, 203 and 207, with nothing left to upload.
        assertTrue(server.games("1001").toString().contains("gid=203"));
        assertEquals(2, settings.storage.getQuiz().countFinishedGames(2));
        assertTrue(settings.storage.getQuiz().getUnuploadedGames().isEmpty());
        assertEquals(settings.getString(R.string.sync_success_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        settings.syncButton.performClick();
        assertEquals(settings.getString(R.string.already_synced_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A second press only reports that the app is already synced; the negative button of that
        // dialog disconnects.
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> !settings.session.isSyncDone() && settings.progressDialog == null);
        assertTrue(server.revoked("1001"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(R.drawable.settingsoff, background(settings));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("disconnected"));
    }

    @Test
    public void failedSignInIsReported() {
        TestSupport.server();
        // The sign-in is pointed at an account the test server does not know, so the listener must
        // get a single false.
        System.setProperty("facebook.account", "1999");  // no such account
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        settings.facebookManager.setLoginListener(results::add);
        settings.facebookManager.login(new String[] {"public_profile"});
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
    }
}
