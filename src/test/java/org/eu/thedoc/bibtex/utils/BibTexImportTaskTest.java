/*
 * Runs the BibTeX import task and the CSL formatter directly, without any screen. A presenter's
 * listener records every callback into results, in order. The task imports a two-entry .bib file
 * into the database named "refs", and a second run of the same task must report that it did not
 * import. A stored entry is then formatted with a small CSL style. A second test imports from a
 * file that does not exist and expects a single message.
 */
package org.eu.thedoc.bibtex.utils;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The BibTeX screen's jobs below the screen: a repository's .bib file is imported into its
 * database once, and an entry is formatted by a CSL style file.
 */
@RunWith(RobolectricTestRunner.class)
public class BibTexImportTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Keeps the callbacks in arrival order: finished callbacks add a Boolean, while errors and
     * messages add prefixed strings.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Two entries; knuth84 has keywords "tex, typesetting", and the test expects the first stored
     * keyword to be "tex".
     */
    private static final String BIB = "@book{knuth84,\n  title = {The TeXbook},\n  author = {Knuth, Donald E.},\n"
            + "  year = {1984},\n  pages = {1--483},\n  keywords = {tex, typesetting}\n}\n"
            + "@article{lamport86,\n  title = {LaTeX: A Document Preparation System},\n  author = {Lamport, Leslie},\n"
            + "  journal = {TUGboat},\n  year = {1986}\n}\n";

    /**
     * The layout prints the author names, then the title after ". ".
     */
    private static final String STYLE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<style xmlns=\"http://purl.org/net/xbiblio/csl\" class=\"in-text\" version=\"1.0\">\n"
            + "  <info><title>Plain</title><id>plain</id><updated>2024-01-01T00:00:00+00:00</updated></info>\n"
            + "  <citation><layout><text variable=\"title\"/></layout></citation>\n"
            + "  <bibliography><layout><names variable=\"author\"><name/></names>"
            + "<text prefix=\". \" variable=\"title\"/></layout></bibliography>\n"
            + "</style>\n";

    private BibTexImportPresenter presenter() {
        BibTexImportPresenter presenter = new BibTexImportPresenter(context);
        presenter.addListener(new BibTexImportPresenter.ImportListener() {
            @Override
            public void onImportFinished(boolean complete) {
                results.add(complete);
            }

            @Override
            public void onImportError(String message) {
                results.add("import-error: " + message);
            }

            @Override
            public void onMessage(String message) {
                results.add("message: " + message);
            }
        });
        return presenter;
    }

    @Test
    public void bibFileIsImportedOnceThenFormattedByStyle() throws Throwable {
        File bib = new File(context.getCacheDir(), "refs.bib");
        Files.write(bib.toPath(), BIB.getBytes(StandardCharsets.UTF_8));
        BibTexImportPresenter presenter = presenter();
        // "refs" is also the name the test uses to open the database the import fills.
        BibTexImportTask task = new BibTexImportTask(presenter, Uri.fromFile(bib), "refs", "bib");

        // The task runs off the main thread, and idling the main looper then lets callbacks queued
        // there run before results is checked.
        offMainThread(task);
        ShadowLooper.idleMainLooper();
        BibTexModelDao dao = AppDatabase.getInstance(context, "refs").getBibTexModelDao();
        // One-element arrays let the lambda below hand values back, since it cannot assign local
        // variables.
        int[] count = new int[1];
        BibTexModel[] knuth = new BibTexModel[1];
        offMainThread(() -> {
            count[0] = dao.count();
            knuth[0] = dao.findByKey("knuth84");
        });
        // Both entries in the file are stored.
        assertEquals(2, count[0]);
        assertEquals("The TeXbook", knuth[0].getTitle());
        assertEquals("tex", knuth[0].getKeywords().get(0));

        // The file's stamp is unchanged, so a second run leaves the table as it is.
        offMainThread(task);
        ShadowLooper.idleMainLooper();
        // The first run finished with true and the second with false, and no error or message was
        // reported.
        assertEquals(List.of(true, false), results);

        // The screen's preview formats a stored entry by the chosen CSL style.
        String formatted = BibliographyFormatter.formatBibliography(STYLE, knuth[0]);
        // The "Knuth, Donald E." author is printed given names first, then ". " and the title.
        assertEquals("Donald E. Knuth. The TeXbook", formatted.trim());
    }

    @Test
    public void missingFileReportsErrorAndImportsNothing() throws Throwable {
        BibTexImportPresenter presenter = presenter();
        File missing = new File(context.getCacheDir(), "none.bib");
        // The file was never created, so opening it fails.
        offMainThread(new BibTexImportTask(presenter, Uri.fromFile(missing), "missing", "bib"));
        ShadowLooper.idleMainLooper();
        // Only one callback arrives, a message carrying the FileNotFoundException text;
        // onImportFinished is never called.
        assertEquals(1, results.size());
        assertTrue(String.valueOf(results.get(0)), String.valueOf(results.get(0)).startsWith("message: java.io.FileNotFoundException"));
    }
}
