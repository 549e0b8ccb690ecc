package org.eu.thedoc.valbenex.common.yaml;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YamlParserTest {

    @Test
    public void scannedNotesTakeTheirAttributesFromTheFrontMatter() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File repo = new File(app.getFilesDir(), "journal");
        repo.mkdirs();
        Files.write(new File(repo, "trip.md").toPath(), ("---\nTitle: Trip\nuid: 20240101\ntags: [travel, ideas]\n"
                + "authors: Ann\nurl: https://example.org\nstar: true\nunknown: ignored\n---\nPacking list\n")
                .getBytes(StandardCharsets.UTF_8));
        offMainThread(() -> {
            RepositoryModel model = new RepositoryModel();
            model.setTitle("Journal");
            model.setUri(Uri.fromFile(repo).toString());
            model.setEncryptionMethod("NONE");
            AppMetaDatabaseClient.getInstance(app).database.getRepoDao().insert(model);
        });

        // A rescan of the repository, as the screens start it, reads each note's front matter.
        ScanNotesService.startScan(app, "Journal");
        Intent start = shadowOf(app).getNextStartedService();
        ScanNotesService service = Robolectric.buildService(ScanNotesService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        service.onDestroy();

        Note[] trip = new Note[1];
        offMainThread(() -> trip[0] = (Note) AppDatabaseProvider.getDatabase(app, "Journal").noteDao2().getAllNotes().get(0));
        assertEquals("20240101", trip[0].uid);
        assertTrue(trip[0].tags, trip[0].tags.contains("#travel") && trip[0].tags.contains("#ideas"));
        assertEquals("@Ann", trip[0].author);
        assertEquals("https://example.org\0", trip[0].source);
        assertTrue(trip[0].bookmark);
    }

    @Test
    public void mergedValuesAreSortedUniqueAndFormatted() {
        // Existing values stay as written; new parts are trimmed and formatted, duplicates are
        // dropped regardless of case.
        assertEquals("A,B,c", YamlParser.mergeValues("c", Arrays.asList(" a , b", "", "C"), String::toUpperCase));
        assertEquals("", YamlParser.mergeValues("", List.of(" ", ","), s -> s));
        assertEquals("x\0y\0", YamlParser.joinWithNul(List.of("x", "y")));
    }
}
