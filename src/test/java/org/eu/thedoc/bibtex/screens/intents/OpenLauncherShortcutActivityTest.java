/*
 * Checks that an entry's file can become a launcher shortcut and that the shortcut opens it. The
 * BibTeX screen is opened on a one-entry library whose file field names texbook.pdf, and that file
 * is created in the app's files folder. The screen's item action pins a shortcut for the file. The
 * intent that shortcut carries then starts OpenLauncherShortcutActivity, which must send out a
 * VIEW intent for the same file and finish.
 */
package org.eu.thedoc.bibtex.screens.intents;

import static app.testing.AppStart.openBibTex;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eu.thedoc.bibtex.screens.BibTexFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An entry's file as a launcher shortcut: the BibTeX screen pins a shortcut for the resolved file,
 * and the shortcut's activity opens that file and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLauncherShortcutActivityTest {

    @Test
    public void pinnedEntryFileShortcutOpensTheFile() throws Exception {
        MainActivity main = startMain();
        BibTexFragment fragment = openBibTex(main, "@book{knuth84,\n  title = {The TeXbook},\n  file = {texbook.pdf}\n}\n");

        // The entry's path resolved to a file, the screen pins a shortcut for it.
        File pdf = new File(main.getFilesDir(), "texbook.pdf");
        // The file is written so it exists on disk before the item action runs.
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        // The string is the request code that selects the create-launcher-shortcut action.
        fragment.onItemAction(DocumentFile.fromFile(pdf), "req-code-on-create-launcher-shortcut");
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut must be pinned, and its short label must be the file's name.
        assertEquals(1, pinned.size());
        assertEquals("texbook.pdf", pinned.get(0).getShortLabel().toString());
        Intent shortcut = pinned.get(0).getIntent();

        // setup() takes the activity through create, start and resume, so it has already acted on
        // the shortcut's intent when get() returns.
        OpenLauncherShortcutActivity activity = Robolectric.buildActivity(OpenLauncherShortcutActivity.class, shortcut).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(pdf), opened.getData());
        // The activity only hands the file on; finishing shows it does not stay on screen.
        assertTrue(activity.isFinishing());
    }
}
