package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    /**
     * Set by setUp before each test; the assertions read the requests and uploaded games it
     * recorded.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * row is the child index in themeContainer; each row holds its own btn_stats.
     */
    private static void tapStats(MainActivity main, int row) {
        main.themeContainer.getChildAt(row).findViewById(R.id.btn_stats).performClick();
    }

    /**
     * StatsActivity is started only after network work, so this polls; peeking leaves the queued
     * intent in place, so TestSupport.next can still take it and build the activity.
     */
    private static StatsActivity waitForStats(MainActivity main) {
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return TestSupport.next(main, StatsActivity.class);
    }

    @Test
    public void signInUploadsGamesAndShowsStatsAgainstFriends() {
        MainActivity main = TestSupport.startMain();
        // One game waiting for upload; the gid=106 check below finds it among the games the server
        // holds for account 1001.
        main.storage.getQuiz().saveGame(106, 1, 1000, 2000, 1, 0);
        tapStats(main, 0);
        assertEquals("Log In", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        StatsActivity stats = waitForStats(main);
        assertTrue(server.games("1001").toString().contains("gid=106"));
        assertTrue(main.storage.getQuiz().getUnuploadedGames().isEmpty());
        // The stats request must name the signed-in account 1001 together with two more ids.
        assertTrue(server.lastRequest("stats").contains("1001,1002,1003"));
        TextView name = stats.userStatsLayout.findViewById(R.id.tv_userName);
        assertEquals("Riya P", name.getText().toString());
        assertEquals("1000", ((TextView) stats.userStatsLayout.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(2, stats.friendsList.getAdapter().getCount());
        List<String> friends = new ArrayList<>();
        // Each row is built through the adapter's getView with no recycled view, so the names are
        // read in list order as the list would show them.
        for (int i = 0; i < 2; i++)
            friends.add(((TextView) stats.friendsList.getAdapter().getView(i, null, stats.friendsList)
                    .findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(List.of("Dev F", "Nisha F"), friends);

        // a recycled row's avatar that arrives late does not replace the row's new one
        ImageView avatar = new ImageView(stats);
        // Two loaders share one ImageView, as a row that was reused before its first avatar
        // arrived.
        StatsActivity.AvatarLoader earlier = stats.new AvatarLoader("http://graph.example/avatars/earlier.png", avatar);
        StatsActivity.AvatarLoader later = stats.new AvatarLoader("http://graph.example/avatars/later.png", avatar);
        // Running later first and earlier second makes the stale image finish last; idling the
        // looper lets the work they posted to the main thread land.
        later.run();
        earlier.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(later.scaledBitmap, ((BitmapDrawable) avatar.getDrawable()).getBitmap());

        stats.findViewById(R.id.btn_appInvite).performClick();
        // The invite button starts a chooser, so the shared text sits in the wrapped intent under
        // EXTRA_INTENT.
        Intent invite = shadowOf(stats).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.games.example/invite/", invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signedInPlayerIsAskedOnlyForTheFriendsPermission() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Syncing from settings signs in first, and the token it leaves lacks user_friends, as the
        // next assertion checks.
        settings.syncButton.performClick();
        TestSupport.waitFor(() -> settings.session.isSyncDone());
        assertFalse(AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends"));

        MainActivity main = TestSupport.startMain();
        // Kept so the check after the tap can show that opening stats raised no new Log In dialog.
        AlertDialog synced = ShadowAlertDialog.getLatestAlertDialog();
        tapStats(main, 2);
        assertSame(synced, ShadowAlertDialog.getLatestAlertDialog());
        StatsActivity stats = waitForStats(main);
        // Opening stats asked only for the missing user_friends permission and added it to the
        // current token.
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends"));
        assertEquals(2, stats.friendsList.getAdapter().getCount());
    }

    @Test
    public void gameServerDownLeavesGamesUnsynced() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.storage.getQuiz().saveGame(106, 1, 1000, 2000, 1, 0);
        // Facebook answers, the game server does not
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                int port = uri.getHost().equals("graph.facebook.com") ? server.port() : 1;
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The old selector goes back in finally, so a failed step cannot leave later tests routed
        // away from the server.
        try {
            tapStats(main, 0);
            MainActivityTest.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
            waitForStats(main);
        } finally {
            ProxySelector.setDefault(proxies);
        }
        // The failed upload leaves the session unsynced and the one saved game still queued.
        assertFalse(main.session.isSyncDone());
        assertEquals(1, main.storage.getQuiz().getUnuploadedGames().size());
    }

    @Test
    public void cancelledSignInOpensNothing() {
        // Clearing the account the tests otherwise sign in with leaves this sign-in with no token;
        // TestSupport.server() sets it again for the next test.
        System.clearProperty("facebook.account");
        MainActivity main = TestSupport.startMain();
        tapStats(main, 0);
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The progress dialog closing marks the end of the sign-in attempt.
        TestSupport.waitFor(() -> main.progressDialog == null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
