package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static void tapStats(MainActivity main, int row) {
        main.themeContainer.getChildAt(row).findViewById(R.id.btn_stats).performClick();
    }

    private static StatsActivity waitForStats(MainActivity main) {
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return TestSupport.next(main, StatsActivity.class);
    }

    @Test
    public void signInUploadsGamesAndShowsStatsAgainstFriends() {
        MainActivity main = TestSupport.startMain();
        main.storage.getQuiz().saveGame(106, 1, 1000, 2000, 1, 0);
        tapStats(main, 0);
        assertEquals("Log In", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        StatsActivity stats = waitForStats(main);
        assertTrue(server.games("1001").toString().contains("gid=106"));
        assertTrue(main.storage.getQuiz().getUnuploadedGames().isEmpty());
        assertTrue(server.lastRequest("stats").contains("1001,1002,1003"));
        TextView name = stats.userStatsLayout.findViewById(R.id.tv_userName);
        assertEquals("Riya P", name.getText().toString());
        assertEquals("1000", ((TextView) stats.userStatsLayout.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(2, stats.friendsList.getAdapter().getCount());

        stats.findViewById(R.id.btn_appInvite).performClick();
        Intent invite = shadowOf(stats).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.games.example/invite/", invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signedInPlayerIsAskedOnlyForTheFriendsPermission() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.syncButton.performClick();
        TestSupport.waitFor(() -> settings.session.isSyncDone());
        assertFalse(AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends"));

        MainActivity main = TestSupport.startMain();
        AlertDialog synced = ShadowAlertDialog.getLatestAlertDialog();
        tapStats(main, 2);
        assertSame(synced, ShadowAlertDialog.getLatestAlertDialog());
        StatsActivity stats = waitForStats(main);
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends"));
        assertEquals(2, stats.friendsList.getAdapter().getCount());
    }

    @Test
    public void cancelledSignInOpensNothing() {
        System.clearProperty("facebook.account");
        MainActivity main = TestSupport.startMain();
        tapStats(main, 0);
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> main.progressDialog == null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
