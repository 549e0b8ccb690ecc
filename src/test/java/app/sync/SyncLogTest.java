package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sync log the sync tasks write: one dated file per day in the repository folder, seven kept. */
@RunWith(RobolectricTestRunner.class)
public class SyncLogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendsTodaysLogAndKeepsTheSevenNewest() throws Exception {
        File dir = tmp.newFolder("repo");
        for (int day = 1; day <= 9; day++) {
            File old = new File(dir, "2020-01-0" + day + ".log");
            Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
            assertTrue(old.setLastModified(1_000_000_000L * day));
        }
        String uri = Uri.fromFile(dir).toString();
        SyncLogCleaner cleaner = new SyncLogCleaner(RuntimeEnvironment.getApplication());
        File today = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".log");

        // a blank log writes nothing and leaves the old logs alone
        new SyncTask(cleaner, " ", uri, 0).run();
        assertFalse(today.exists());
        assertEquals(9, dir.list().length);

        new SyncTask(cleaner, "Uploaded: 1", uri, 0).run();
        new SyncTask(cleaner, "Downloaded: 2", uri, 0).run();

        String log = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.matches("(?s)\n={14}\n\\d{14}\n={14}\nUploaded: 1\n\n={14}\n\\d{14}\n={14}\nDownloaded: 2\n"));
        // today's file and the six newest old ones
        assertEquals(7, dir.list().length);
        assertFalse(new File(dir, "2020-01-03.log").exists());
        assertTrue(new File(dir, "2020-01-04.log").exists());
    }
}
