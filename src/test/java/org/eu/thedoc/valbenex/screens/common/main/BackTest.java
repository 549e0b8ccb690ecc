/*
 * Back handling on the main screen, driven by a launch count in the "_default_pref" preferences.
 * The first back press closes an open drawer, the next one only arms the exit, and the one after
 * that shows the rating dialog. Accepting that dialog opens a market link, records the rated flag
 * and finishes the activity.
 */
package org.eu.thedoc.valbenex.screens.common.main;

import static app.testing.AppStart.await;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import android.app.AlertDialog;
import androidx.core.view.GravityCompat;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Back on the main screen (job 16): drawers first, then two presses leave; every sixth exit asks for a rating. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backClosesTheDrawerThenTwoPressesLeaveAndTheSixthExitOffersTheStore() throws Exception {
        MainActivity main = startMain();
        // Waits for the notes list, so the back presses act on the main screen in its usual state.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        // five exits so far
        main.getSharedPreferences("_default_pref", Context.MODE_PRIVATE).edit().putInt("launchCount", 5).commit();

        // Opened without animation, so the drawer is fully open before back is pressed.
        main.mainViews.drawerLayout.openDrawer(GravityCompat.START, false);
        main.getOnBackPressedDispatcher().onBackPressed();
        for (int i = 0; i < 20; i++) { // the drawer slides shut as frames are drawn
            // Each step advances the looper clock by 50 ms, and computeScroll applies the drawer's
            // pending scroll. Twenty steps cover about one second of frames.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            main.mainViews.drawerLayout.computeScroll();
        }
        assertFalse(main.mainViews.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // the first press only arms the exit, the second is the sixth exit: the rating prompt
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // ShadowAlertDialog records framework AlertDialogs, which is why android.app.AlertDialog
        // is imported here.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent store = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the action and the "market" scheme are checked, not the rest of the link.
        assertEquals("market", store.getData().getScheme());
        assertTrue(main.getSharedPreferences("_default_pref", Context.MODE_PRIVATE).getBoolean(main.getString(R.string.prefs_user_rated_app), false));
        assertTrue(main.isFinishing());
    }
}
