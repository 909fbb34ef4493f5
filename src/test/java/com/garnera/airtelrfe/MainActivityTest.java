/*
 * Drives the main screen against the test server. It covers the theme rows and their progress,
 * tracked race bibs and their result cards, the web pages and register view, the sound button, the
 * loading dialog and the no-network case. Bib lookups and theme loads run in the background and
 * clear progressDialog when done, so the tests wait on that field before asserting.
 * clickDialogButton is shared with the other screen tests.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnera.common.GameConfig;
import com.garnera.dialogs.LoadingDialog;

import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void listsServerThemesWithLocalProgress() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Themes arrive in the background; the three rows come from the test server.
        TestSupport.waitFor(() -> main.themeContainer.getChildCount() == 3);
        View row = main.themeContainer.getChildAt(1);
        assertEquals("Training and Fitness", ((TextView) row.findViewById(R.id.tv_themeName)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_play).hasOnClickListeners());
        assertTrue(row.findViewById(R.id.btn_stats).hasOnClickListeners());

        // two of theme 2's eight games played: 25% once the screen comes back
        main.storage.getQuiz().saveGame(201, 2, 1000, 1500, 1, 0);
        main.storage.getQuiz().saveGame(202, 2, 0, 2500, 1, 0);
        // Stopping and restarting reloads the rows, so the bar is rebuilt from the two saved
        // games.
        controller.pause().stop().restart().resume();
        TestSupport.waitFor(() -> main.progressDialog == null && main.themeContainer.getChildCount() == 3);
        // Rows are tagged with their theme id.
        ProgressBar progress = main.themeContainer.findViewWithTag(2).findViewById(R.id.progressBar_Theme);
        assertEquals(25, progress.getProgress());
    }

    /**
     * Types the bib and submits it, then waits until the lookup has cleared the progress dialog.
     */
    private static void submitBib(MainActivity main, String bib) {
        main.bibInput.setText(bib);
        main.bibButton.performClick();
        TestSupport.waitFor(() -> main.progressDialog == null);
    }

    private static String cardText(MainActivity main, int position, int id) {
        // Builds a fresh card for the position, so the text read is what the adapter binds now.
        View card = main.bibAdapter.getView(position, null, main.bibList);
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void trackedBibShowsResultAndStaysTracked() {
        MainActivity main = TestSupport.startMain();
        submitBib(main, "5001");
        // The bib is kept in the session, and its result fills a single card.
        assertEquals("5001", main.session.getBibSet());
        assertEquals(1, main.bibAdapter.getCount());
        assertEquals("Asha Rao", cardText(main, 0, R.id.tv_Name));
        assertEquals("Female", cardText(main, 0, R.id.tv_Gender));
        assertEquals("00:52:13", cardText(main, 0, R.id.tv_Time));
        assertEquals(View.VISIBLE, main.bibList.getVisibility());

        // Resubmitting a tracked bib or submitting an empty one must leave the bib set and the
        // card count unchanged.
        submitBib(main, "5001");
        submitBib(main, "");
        assertEquals("5001", main.session.getBibSet());
        assertEquals(1, main.bibAdapter.getCount());

        // the next start reads the saved bibs again
        main.storage.setSettings(null);
        // With the storage's settings object dropped, the bibs the new screen shows come from what
        // was saved.
        MainActivity again = TestSupport.startMain();
        assertEquals(1, again.bibAdapter.getCount());
        assertEquals("Asha Rao", cardText(again, 0, R.id.tv_Name));

        // The card's close button asks for confirmation; once the last bib is removed the bib set
        // is null and the event image shows again.
        again.bibAdapter.getView(0, null, again.bibList).findViewById(R.id.ib_CloseBibStat).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, again.bibAdapter.getCount());
        assertNull(again.session.getBibSet());
        assertEquals(View.VISIBLE, again.eventInfoImage.getVisibility());
    }

    @Test
    public void unknownBibGetsEmptyCardAndUnreachableServerIsReported() throws Exception {
        MainActivity main = TestSupport.startMain();
        // A bib with no result is still tracked, and its card shows the number with "-" for the
        // time.
        submitBib(main, "9999");
        assertEquals("9999", main.session.getBibSet());
        assertEquals("9999", cardText(main, 0, R.id.tv_Bib_Number));
        assertEquals("-", cardText(main, 0, R.id.tv_Time));

        // the list is laid out again while the next bib's result arrives: it changes only when told
        main.bibInput.setText("5002");
        main.bibButton.performClick();
        // Running an empty task through AsyncTask's serial executor and waiting for it lets any
        // task queued there before it finish first; the list is then laid out again one pixel
        // lower before the wait below.
        FutureTask<Void> fetched = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched);
        fetched.get();
        View list = main.bibList;
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        TestSupport.waitFor(() -> main.progressDialog == null);
        // The newest bib comes first: 5002 at position 0, then 9999.
        assertEquals(2, main.bibAdapter.getCount());
        assertEquals("5002", cardText(main, 0, R.id.tv_Bib_Number));

        String port = System.getProperty("http.proxyPort");
        // With the proxy port set to 1, the lookup of 5004 fails and must show the network error
        // message; finally puts the earlier port back for the tests that follow.
        System.setProperty("http.proxyPort", "1");
        try {
            submitBib(main, "5004");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(main.getString(R.string.network_err_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Clicks a button of the newest alert dialog, then idles the main looper so work the click
     * posted runs before the caller asserts.
     */
    static void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesOpenInWebViewAndRegisterCloses() {
        MainActivity main = TestSupport.startMain();
        // Route map and race info load their pages into the same web view.
        main.routeMapButton.performClick();
        assertEquals(View.VISIBLE, main.registerWebView.getVisibility());
        assertEquals("http://runevent.example/route-map/", shadowOf(main.registerWebView).getLastLoadedUrl());
        main.raceInfoButton.performClick();
        assertEquals("http://www.runevent.example/raceinfo", shadowOf(main.registerWebView).getLastLoadedUrl());

        Button register = main.registerButton;
        // Register loads the sign-up page and turns into a close button. Closing asks for
        // confirmation, then hides the web view and shows the event image again.
        register.performClick();
        assertTrue(shadowOf(main.registerWebView).getLastLoadedUrl().startsWith("https://in.explara.com/"));
        assertEquals(main.getString(R.string.close), register.getText().toString());
        register.performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.register_now), register.getText().toString());
        assertEquals(View.GONE, main.registerWebView.getVisibility());
        assertEquals(View.VISIBLE, main.eventInfoImage.getVisibility());
    }

    @Test
    public void soundButtonSwitchesMusicAndImage() {
        MainActivity main = TestSupport.startMain();
        // The first click sets the state to 2, turns music off and shows the off image; the second
        // click sets it back to 1.
        main.soundButton.performClick();
        assertEquals(2, main.session.getSoundState());
        assertFalse(GameConfig.musicEnabled);
        assertEquals(R.drawable.bg_sound_off, shadowOf(main.soundButton.getBackground()).getCreatedFromResId());
        main.soundButton.performClick();
        assertEquals(1, main.session.getSoundState());
        assertTrue(GameConfig.musicEnabled);
        assertEquals(R.drawable.bg_sound_on, shadowOf(main.soundButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void loadingDialogShowsWhileThemesLoad() {
        MainActivity main = TestSupport.startMain();
        // The loading dialog is created during start-up but is hidden again by the time the themes
        // are in; a bib lookup shows it until the lookup is done.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());

        main.bibInput.setText("5003");
        main.bibButton.performClick();
        assertTrue(main.progressDialog.isShowing());
        TestSupport.waitFor(() -> main.progressDialog == null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutNetworkSaysSoAndCloses() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the connection message without a progress
        // dialog, and the message's neutral button closes the screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Internet connection not available"));
        assertNull(main.progressDialog);
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());
    }
}
