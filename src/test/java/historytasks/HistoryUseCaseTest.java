package historytasks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import storage.FileItem;

/**
 * A note's history: the scan stores a patch each time a stored note's content changed, and the
 * history dialog's task rebuilds the older revisions from the current text.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryUseCaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scansStorePatchesAndTheDialogRebuildsRevisions() throws Exception {
        File root = tmp.newFolder("repo");
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("history");
        repo.setUri(Uri.fromFile(root).toString());
        Note note = new Note();
        note.id = 7;
        HistoryUseCase history = new HistoryModule(context).historyUseCase;

        // as the scan calls it: note.content is the stored text, the argument the file's new text
        note.content = "one\ntwo\n";
        history.applyPatch(repo, note, "one\n2\n");
        Thread.sleep(5);
        note.content = "one\n2\n";
        history.applyPatch(repo, note, "one\n2\nthree\n");
        // unchanged content stores nothing
        history.applyPatch(repo, note, "one\n2\n");
        note.content = "one\n2\nthree\n";
        history.applyPatch(repo, note, "one\n2\nthree\n");
        assertEquals(2, new File(root, "patches/7").list().length);

        List<String> revisions = new ArrayList<>();
        history.addListener(list -> {
            for (Object item : list) revisions.add(((FileItem) item).getContent());
        });
        new HistoryTaskRunnable(history, repo, note, "one\n2\nthree\n", 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("one\n2\n", "one\ntwo\n"), revisions);

        // text the newest patch no longer fits gives no revisions
        revisions.clear();
        new HistoryTaskRunnable(history, repo, note, "something else\n", 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), revisions);
    }
}
