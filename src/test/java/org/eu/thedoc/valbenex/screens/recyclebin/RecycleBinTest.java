/*
 * Drives the recycle bin end to end under Robolectric. It starts the splash screen, follows it
 * into the main activity and waits until a repository is open. It then trashes two notes through
 * RecycleBin.moveToRecycleBin and opens the bin fragment from the drawer. Finally it checks that a
 * trashed note can be viewed, restored to its folder and permanently deleted. Each step is
 * followed by await, because the list, the dialogs and the file copies finish after the call that
 * starts them.
 */
package org.eu.thedoc.valbenex.screens.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.eu.thedoc.valbenex.databases.models.NoteFileModel;

import recyclebin.RecycleBin;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    @Test
    public void trashedNotesAreListedOpenedRestoredToTheirFolderAndDeleted() throws Exception {
        // The main activity is built from the intent the splash screen started, so the app's own
        // start-up path decides which repository is open.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);

        // trash two notes of the open repository the way deleting a note does
        File repo = new File(Uri.parse(main.repoModel.getUri()).getPath());
        File note = new File(new File(repo, "notes"), "a.md");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "# hello".getBytes());
        // Trashing leaves the source file in place, which the following assertTrue confirms; the
        // test then deletes it, as deleting a note does.
        RecycleBin.moveToRecycleBin(main, main.repoModel, Uri.fromFile(note), "a.md", "notes");
        assertTrue(note.delete());
        File other = new File(repo, "b.md");
        Files.write(other.toPath(), "# bye".getBytes());
        // The second note sits at the repository root and is passed with an empty folder, while
        // the first sits in notes.
        RecycleBin.moveToRecycleBin(main, main.repoModel, Uri.fromFile(other), "b.md", "");
        assertTrue(other.delete());

        // the drawer's recycle-bin entry opens the bin, which lists the trashed copies
        main.onRecycleBinClicked();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("recycle-bin-fragment") instanceof BinFragment);
        BinFragment bin = (BinFragment) main.getSupportFragmentManager().findFragmentByTag("recycle-bin-fragment");
        // Two entries are expected, one per trashed note; the count is polled because the bin list
        // fills asynchronously.
        await(() -> bin.binLayout.adapter.getCurrentList().size() == 2);
        NoteFileModel a = entry(bin, "a.md");

        // a tap on a trashed note shows its text
        bin.onModelClick(a);
        await(() -> bin.getParentFragmentManager().findFragmentByTag("text-dialog-fragment") != null);
        assertEquals("# hello", bin.getParentFragmentManager().findFragmentByTag("text-dialog-fragment").requireArguments().getString("args-text"));

        // restore reads the trash info and copies the note back to its folder, out of the bin
        bin.onRestore(a);
        // The original file was deleted above, so a length equal to the seven characters of "#
        // hello" shows restore recreated it at its old path.
        await(() -> note.length() == "# hello".length());
        await(() -> bin.binLayout.adapter.getCurrentList().size() == 1);
        assertFalse(new File(new File(repo, "recycle-bin"), "a.md").exists());

        // delete removes the other one from the bin for good, with its trash info
        bin.onDelete(entry(bin, "b.md"));
        await(() -> bin.binLayout.adapter.getCurrentList().isEmpty());
        assertFalse(new File(new File(repo, "recycle-bin"), "b.md").exists());
        assertFalse(new File(new File(repo, "recycle-bin/.info"), "b.md.trashinfo").exists());
        assertFalse(other.exists());
    }

    /**
     * Finds a bin entry by name through its mimeType field, which in the bin's entries carries the
     * file name; fails with that name when no entry matches.
     */
    private static NoteFileModel entry(BinFragment bin, String name) {
        for (NoteFileModel model : bin.binLayout.adapter.getCurrentList()) {
            if (name.equals(model.mimeType)) return model;
        }
        throw new AssertionError(name);
    }
}
