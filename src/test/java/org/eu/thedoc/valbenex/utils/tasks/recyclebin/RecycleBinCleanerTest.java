/*
 * Checks RecycleBinCleaner.cleanFolder with seven kept days. The test writes three files into a
 * bin folder, backdated by 10, 30 and 2 days. The two older files must be deleted and their sizes
 * counted, the recent one must remain, and a null folder must give zero deletions.
 */
package org.eu.thedoc.valbenex.utils.tasks.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recycle-bin setting: trashed files older than the kept number of days go, newer ones stay.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinCleanerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the text, then moves the file's modification time back by whole days; the boolean
     * from setLastModified is not checked.
     */
    private static File file(File dir, String name, String text, long ageDays) throws Exception {
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        return file;
    }

    @Test
    public void onlyFilesOlderThanTheKeptDaysAreDeleted() throws Exception {
        File bin = new File(context.getFilesDir(), "recycle-bin");
        bin.mkdirs();
        File old = file(bin, "old.md", "12345", 10);
        File older = file(bin, "older.md", "123", 30);
        File recent = file(bin, "recent.md", "1", 2);

        // With 7 kept days, the files aged 10 and 30 days are past the limit and the 2-day file is
        // not.
        RecycleBinCleaner.CleanupResult result = RecycleBinCleaner.cleanFolder(context, DocumentFile.fromFile(bin), 7);

        assertEquals(2, result.filesDeleted);
        // 8 freed bytes = 5 from "12345" + 3 from "123"; the 1-byte recent file is not counted.
        assertEquals(8, result.bytesFreed);
        assertFalse(old.exists());
        assertFalse(older.exists());
        assertTrue(recent.exists());
        // no folder: nothing to clean
        assertEquals(0, RecycleBinCleaner.cleanFolder(context, null, 7).filesDeleted);
    }
}
