package org.eu.thedoc.valbenex.screens.common.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Repository look-ups and scans run on worker threads; results come back on the main looper.
     * Waits up to about 30 s (AppStart's budget), for a loaded machine.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launcherHandsOnToMainActivityWhichOpensTheAppFolderAndShowsTheNotesList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        await(() -> main.repoModel != null);
        // a new install opens the "App Folder" repository and shows its notes list
        assertEquals("App Folder", main.repoModel.getTitle());
        assertTrue(new java.io.File(main.getFilesDir(), "notes").isDirectory());
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        assertNotNull(main.mainViews.leftNavView);
    }
}
