/*
 * Checks front-matter parsing both through a repository scan and through the static helpers. The
 * first test writes a note with front matter into a new repository, rescans it, and reads the
 * stored note off the main thread. The others call YamlParser and YamlUtils directly with literal
 * input.
 */
package org.eu.thedoc.valbenex.common.yaml;

import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.scan;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yaml.utils.YamlUtils;

@RunWith(RobolectricTestRunner.class)
public class YamlParserTest {

    @Test
    public void scannedNotesTakeTheirAttributesFromTheFrontMatter() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // addRepo registers the repository and returns its folder, into which the note file is
        // written.
        File repo = addRepo("Journal", "journal");
        Files.write(new File(repo, "trip.md").toPath(), ("---\nTitle: Trip\nuid: 20240101\ntags: [travel, ideas]\n"
                + "authors: Ann\nurl: https://example.org\nstar: true\nunknown: ignored\n---\nPacking list\n")
                .getBytes(StandardCharsets.UTF_8));
        // A rescan of the repository, as the screens start it, reads each note's front matter.
        scan("Journal");

        Note[] trip = new Note[1];
        // The repository holds this one note, so the first row is it; the read runs off the main
        // thread.
        offMainThread(() -> trip[0] = (Note) AppDatabaseProvider.getDatabase(app, "Journal").noteDao().getAllNotes().get(0));
        assertEquals("20240101", trip[0].uid);
        // Tags gain a "#" prefix and the author an "@". The source ends with a NUL, and the star
        // key maps to bookmark. The message argument prints the tags when the check fails.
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
        // Parts that are blank or only commas add nothing, so an empty start stays empty.
        assertEquals("", YamlParser.mergeValues("", List.of(" ", ","), s -> s));
        // Every value is followed by a NUL, including the last.
        assertEquals("x\0y\0", YamlParser.joinWithNul(List.of("x", "y")));
    }

    /**
     * A "$5" given to a regex replacement would be read as a group reference; the expected output
     * keeps it as literal text.
     */
    @Test
    public void newVariableReplacesItsEmptyKeyOnlyAndKeepsDollarSigns() {
        // A new note's template front matter: only the empty "source:" line goes, "resource" stays.
        assertEquals("---\nresource: x\nsource: $5\n---\nbody",
                YamlUtils.setYamlVariable("---\nresource: x\nsource:\n---\nbody", "source: $5"));
    }
}
