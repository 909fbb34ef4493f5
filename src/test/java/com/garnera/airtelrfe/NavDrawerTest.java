/*
 * Uses the main screen's left drawer: the action bar button toggles it, and clicking rows by
 * position opens a page in the web view, the settings screen, the share dialog or the About
 * dialog. pick clicks a row, then a button of the dialog that row raises, and returns the activity
 * that was started.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest {

    MainActivity main;
    ListView rows;

    @Before
    public void setUp() {
        TestSupport.server();
        main = TestSupport.startMain();
        rows = main.findViewById(R.id.lv_leftDrawer);
    }

    private Intent pick(int row, int button) {
        rows.performItemClick(null, row, 0);
        MainActivityTest.clickDialogButton(button);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuButtonOpensAndClosesAndRowsOpenPages() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.ib_drawer_ActionBar).performClick();
        // Gravity 3 is Gravity.LEFT, the side the drawer opens from.
        assertTrue(drawer.isDrawerOpen(3));
        main.findViewById(R.id.ib_drawer_ActionBar).performClick();
        assertFalse(drawer.isDrawerOpen(3));

        main.findViewById(R.id.ib_drawer_ActionBar).performClick();
        // Row 2 loads the FAQ page into the main web view and closes the drawer.
        rows.performItemClick(null, 2, 0);
        assertEquals("http://event-site.example/faq/", shadowOf(main.registerWebView).getLastLoadedUrl());
        assertFalse(drawer.isDrawerOpen(3));

        // Row 7 starts the settings screen.
        rows.performItemClick(null, 7, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDialogStartsEachShare() {
        // In row 5's share dialog, the positive button starts a chooser that wraps a send intent
        // with the app's download link in its text.
        Intent chooser = pick(5, AlertDialog.BUTTON_POSITIVE);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://runners-app.example/#download"));

        // The neutral button opens a tweet page and the negative button a Facebook sharer page.
        Intent tweet = pick(5, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));

        Intent post = pick(5, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(post.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
    }

    @Test
    public void aboutDialogGetsInTouchAndCloses() {
        // Row 6 shows the About dialog; its contact button opens the contact page and its close
        // button dismisses it.
        rows.performItemClick(null, 6, 0);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        about.findViewById(R.id.btn_GetInTouch).performClick();
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("http://event-site.example/#contact-us", contact.getDataString());

        about.findViewById(R.id.btn_Close).performClick();
        assertFalse(about.isShowing());
    }
}
