/*
 * Checks a full backup and restore. The test stores a template file, a typed settings file and an
 * encrypted zip password. It builds an encrypted backup zip through BackupManager on a worker
 * thread, then changes the data and restores it through RestoreBackupTask. A listener records what
 * the restore reports, and the main looper is idled before each check. A second restore, run after
 * the stored password is changed, must report one message other than "done" and must not bring the
 * deleted template back.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.database.AppMetaDatabaseClient;
import restore.RestoreOptions;
import storage.FileItem;

/** A password-protected backup (manual backup) restored by RestoreBackupTask, and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * The Robolectric application context; its files, cache and shared-preferences folders are
     * where the data is seeded and where the restore writes it back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backupThenRestoreTemplatesAndPreferences() throws Exception {
        File templates = new File(context.getFilesDir(), ".templates");
        // Asserting the folder is new here means the template checked later can only have come
        // from this test and the restore.
        assertTrue(templates.mkdirs());
        Files.write(new File(templates, "daily.md").toPath(), "# day\n".getBytes(StandardCharsets.UTF_8));
        // A string, an int and a boolean are stored so the restore must return typed entries;
        // commit writes synchronously, so the file exists before the backup reads it.
        context.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit()
                .putString("theme", "dark").putInt("size", 14).putBoolean("wrap", true).commit();
        String passwordKey = context.getString(R.string.prefs_backup_category_automatic_password_key);
        // The zip is asserted to be encrypted, and changing only this stored value later makes the
        // restore fail, so this key holds the archive's password.
        new EncryptedPrefs(context).putEncryptedString(passwordKey, "zip secret");

        BackupManager manager = new BackupManager(context);
        // the backup reads the database, which Room allows only off the main thread
        String zip = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                manager.createBackupZip(AppMetaDatabaseClient.getInstance(context).database, context.getCacheDir())).get();
        // try-with-resources closes the zip4j handle before the restore opens the same file.
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.isEncrypted());
            // getFileHeader returns null when no entry has that name, so this checks the archive
            // has that entry.
            assertTrue(zipFile.getFileHeader("ZETTEL-NOTES-BACKUP") != null);
        }

        // the data changes after the backup
        assertTrue(new File(templates, "daily.md").delete());
        // clear removes "size" and "wrap", and "theme" becomes "light", so the checks below only
        // pass if the restore overwrites and re-adds the entries.
        context.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit().clear().putString("theme", "light").commit();

        RestoreBackupTask restore = new RestoreBackupTask(context);
        List<String> events = new ArrayList<>();
        // "done" marks a finished restore and any other entry is message text, so the list shows
        // both the outcome and its order.
        restore.addListener(new RestoreBackupTask.Callbacks() {
            @Override public void onRestoreDone() { events.add("done"); }
            @Override public void onMessage(String message) { events.add(message); }
        });
        // Both restores use the same options and file item, so the password is the only difference
        // between the two runs.
        RestoreBackupTask.runRestore(restore, new RestoreOptions(false, true, true), new FileItem(0L, Uri.fromFile(new File(zip))));
        // Runs what the restore posted to the main looper, so its callbacks have been heard before
        // the checks.
        ShadowLooper.idleMainLooper();
        // Exactly one event: "done", with no message before it.
        assertEquals(List.of("done"), events);
        assertEquals("# day\n", new String(Files.readAllBytes(new File(templates, "daily.md").toPath()), StandardCharsets.UTF_8));
        assertEquals("dark", context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString("theme", null));
        assertEquals(14, context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getInt("size", 0));

        // with another password the archive can't be opened and nothing is restored
        new EncryptedPrefs(context).putEncryptedString(passwordKey, "other");
        // The template is deleted again, so the last check shows the failed restore wrote nothing
        // back.
        assertTrue(new File(templates, "daily.md").delete());
        // Clears the earlier "done" so only this run's events are counted.
        events.clear();
        RestoreBackupTask.runRestore(restore, new RestoreOptions(false, true, true), new FileItem(0L, Uri.fromFile(new File(zip))));
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        // The single event is a message, not "done".
        assertFalse(events.get(0).equals("done"));
        assertFalse(new File(templates, "daily.md").exists());
    }
}
