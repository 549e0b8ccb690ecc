/*
 * Tests NoteDeleter against real files in a temporary folder. Each test builds a repository whose
 * URI is a file URI of that folder, plus a Note pointing at a file in its root, then calls
 * deleteNote. It checks both the boolean result and what is left on disk. A success moves the
 * content into the recycle-bin folder and removes the note's patches folder, a blocked recycle bin
 * keeps the note, and a missing file counts as a failure.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 4 (delete a note): the note file goes to the repository's recycle bin, the original and the
 * note's history patches are removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoteDeleterTest {

    /**
     * Gives each test a fresh folder, deleted afterwards, so every test can create its own 'repo'
     * folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a note in the repository root, with subfolder "/" and both file names equal to the
     * file's own name.
     */
    private Note noteFor(File file, long id) {
        Note note = new Note();
        note.id = id;
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = file.getName();
        note.relativeFilename = file.getName();
        note.subfolder = "/";
        return note;
    }

    @Test
    public void deleteMovesNoteToRecycleBinAndDropsPatches() throws Exception {
        File repoDir = tmp.newFolder("repo");
        File noteFile = new File(repoDir, "note.md");
        Files.write(noteFile.toPath(), "# hello".getBytes(StandardCharsets.UTF_8));
        // The patches folder is named after the note id, 7 here, matching the id passed to noteFor
        // below.
        File patches = new File(repoDir, "patches/7");
        assertTrue(patches.mkdirs());
        RepositoryModel repo = new RepositoryModel();
        repo.setUri(Uri.fromFile(repoDir).toString());

        NoteDeleter deleter = new NoteDeleter(RuntimeEnvironment.getApplication());
        // The first argument is null in every test here.
        assertTrue(deleter.deleteNote(null, repo, noteFor(noteFile, 7)));

        assertFalse(noteFile.exists());
        assertFalse(patches.exists());
        // Only regular files in the bin are counted, since the binned name is not asserted. The
        // single file must hold the original content.
        File[] binned = new File(repoDir, "recycle-bin").listFiles(File::isFile);
        assertEquals(1, binned.length);
        assertEquals("# hello", new String(Files.readAllBytes(binned[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aNoteTheRecycleBinCannotTakeIsKept() throws Exception {
        File repoDir = tmp.newFolder("repo");
        File noteFile = new File(repoDir, "note.md");
        Files.write(noteFile.toPath(), "# hello".getBytes(StandardCharsets.UTF_8));
        // a plain file where the bin folder would go, so the copy to the bin fails
        assertTrue(new File(repoDir, "recycle-bin").createNewFile());
        RepositoryModel repo = new RepositoryModel();
        repo.setUri(Uri.fromFile(repoDir).toString());

        // deleteNote returns false, and the note file stays in place.
        assertFalse(new NoteDeleter(RuntimeEnvironment.getApplication()).deleteNote(null, repo, noteFor(noteFile, 7)));
        assertTrue(noteFile.exists());
    }

    @Test
    public void missingFileIsReportedAsFailure() throws Exception {
        File repoDir = tmp.newFolder("repo");
        RepositoryModel repo = new RepositoryModel();
        repo.setUri(Uri.fromFile(repoDir).toString());

        NoteDeleter deleter = new NoteDeleter(RuntimeEnvironment.getApplication());
        // Nothing was written for gone.md, so the note points at a file that does not exist.
        assertFalse(deleter.deleteNote(null, repo, noteFor(new File(repoDir, "gone.md"), 3)));
    }
}
