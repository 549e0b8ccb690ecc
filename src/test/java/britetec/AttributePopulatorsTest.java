/*
 * Inserts notes into a repository database off the main thread, runs a populator from
 * AttributePopulators over the note DAO, then reads back the values filed under the id it was
 * given and sorts them with the comparator chosen by a sort label's text. One test covers the tags
 * populator, which counts each note's stored comma-separated tags field. The other covers the
 * detail populator for a YAML attribute model, and expects the key "Status" to find the lowercase
 * front-matter property "status".
 */
package britetec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.AppDatabaseTest;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppDatabaseProvider;

/**
 * The values the YAML attribute screen lists: counted over the repository's notes, then sorted.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributePopulatorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every text field is derived from the name, so each of a test's notes differs in uid, uri and
     * filenames.
     */
    private static Note note(String name, String content) {
        Note note = new Note();
        note.uid = "uid-" + name;
        note.uri = "content://repo/" + name + ".md";
        note.title = name;
        note.content = content;
        note.origFilename = name + ".md";
        note.relativeFilename = name + ".md";
        note.subfolder = "";
        return note;
    }

    /**
     * Copies the populator's list for the id before sorting, so the populator's own list keeps its
     * order; the comparator is picked by the label's string, as a screen would pass it.
     */
    private List<YamlKeyFrequency> sorted(YamlAttributePopulator populator, int id, int sortLabel) {
        List<YamlKeyFrequency> values = new ArrayList<>(populator.attributesById.get(id));
        values.sort(YamlKeyFrequency.comparatorFor(context, context.getString(sortLabel)));
        return values;
    }

    @Test
    public void theTagsTheScanKeptAreCountedAndSortedByFrequency() throws Throwable {
        // Room rejects queries on the main thread by default, so all database work runs inside
        // offMainThread.
        AppDatabaseTest.offMainThread(() -> {
            AppDatabase db = AppDatabaseProvider.getDatabase(context, "tags");
            // as the scan keeps them: front-matter and inline tags together, comma-separated
            Note a = note("a", "---\ntags: [home]\n---\nplan #work");
            a.tags = "#home,#work";
            Note b = note("b", "more #work");
            b.tags = "#work";
            Note c = note("c", "no tags here");
            // Worked count: a gives #home and #work, b gives #work and c gives its stored "none",
            // so three keys with #work counted twice.
            c.tags = "none";
            db.noteDao().insertNote(a);
            db.noteDao().insertNote(b);
            db.noteDao().insertNote(c);

            YamlAttributePopulator tags = new AttributePopulators().getTagsPopulator();
            // The results are filed under the id passed here, which is the id the sorted calls
            // read back.
            tags.populateAttributes(-2, db.noteDao(), false, "test");

            List<YamlKeyFrequency> values = sorted(tags, -2, R.string.action_yaml_sort_freq_desc);
            assertEquals(3, values.size());
            assertEquals("#work", values.get(0).key);
            assertEquals(2, values.get(0).count);
            // Ascending by key, "#home" comes before "#work" and "none", since '#' sorts below
            // 'n'.
            assertEquals("#home", sorted(tags, -2, R.string.action_sort_asc).get(0).key);
        });
    }

    @Test
    public void aStoredAttributeReadsItsFrontMatterProperty() throws Throwable {
        AppDatabaseTest.offMainThread(() -> {
            AppDatabase db = AppDatabaseProvider.getDatabase(context, "status");
            db.noteDao().insertNote(note("a", "---\nstatus: done\n---\nfirst"));
            // A list value counts each element: a and b both give "done" (count 2), b alone gives
            // "open", and c has no status so adds nothing.
            db.noteDao().insertNote(note("b", "---\nstatus: [open, done]\n---\nsecond"));
            db.noteDao().insertNote(note("c", "---\ntitle: other\n---\nthird"));

            YamlAttributeModel status = new YamlAttributeModel();
            status.setId(7);
            status.key = "Status";
            status.description = "status";
            YamlAttributePopulator populator = new AttributePopulators().getDetailPopulator();
            populator.setYamlAttributeModel(status);
            // The id matches the one set on the model, so values are filed under 7.
            populator.populateAttributes(7, db.noteDao(), false, "test");

            List<YamlKeyFrequency> values = sorted(populator, 7, R.string.action_sort_desc);
            assertEquals(2, values.size());
            // Descending by key puts "open" before "done".
            assertEquals("open", values.get(0).key);
            assertEquals("done", values.get(1).key);
            assertEquals(2, values.get(1).count);
        });
    }
}
