/*
 * Exercises the backup screen reached from the root settings list: restoring and deleting a stored
 * backup, running the automatic backup at once, scheduling it after a location is picked, and
 * saving its password. Every test builds the settings activity showing the root list. It then
 * opens the backup fragment by clicking the backup group preference and idling the main looper, so
 * the transaction is committed. State is set up beforehand through files on disk and the shared
 * preferences file _settings. Results are read back from disk, those preferences, WorkManager or
 * EncryptedPrefs.
 */
package org.eu.thedoc.valbenex.screens.settings.backup;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreBackupFileDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import restore.BackupAdapter;

/** The backup screen, opened from the settings list as the notes list's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class PrefsBackupFragmentTest {
    /**
     * The Robolectric application, used for the files directory, the cache directory, the
     * _settings preferences and WorkManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns null rather than failing if the group click did not show the fragment under
     * prefs-backup-fragment, so a broken route shows up as a NullPointerException in the caller.
     */
    private PrefsBackupFragment openBackupScreen(SettingsActivity activity) {
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("settings-fragment");
        root.onPreferenceTreeClick(root.findPreference(activity.getString(R.string.prefs_group_backup_key)));
        ShadowLooper.idleMainLooper();
        return (PrefsBackupFragment) activity.getSupportFragmentManager().findFragmentByTag("prefs-backup-fragment");
    }

    /**
     * The args-fragment extra picks which fragment the settings activity shows first; here it is
     * the root settings list.
     */
    private SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class).putExtra("args-fragment", "settings-fragment")).setup().get();
    }

    @Test
    public void tappingABackupOpensItsRestoreWhileItsDeleteButtonDeletesIt() throws Exception {
        // The restore list is fed from the .backup folder in the app's files directory; mkdirs
        // must return true, so the folder must not exist before the test.
        File backups = new File(context.getFilesDir(), ".backup");
        assertTrue(backups.mkdirs());
        File zip = new File(backups, "backup.zip");
        // Two bytes are enough, because the test only needs the file to be listed and deleted, not
        // opened as an archive.
        Files.write(zip.toPath(), new byte[]{1, 2});
        SettingsActivity activity = openSettings();
        PrefsBackupFragment screen = openBackupScreen(activity);

        screen.onPreferenceTreeClick(screen.findPreference(activity.getString(R.string.prefs_backup_restore_key)));
        ShadowLooper.idleMainLooper();
        RestoreDialogFragment restore = (RestoreDialogFragment) screen.getChildFragmentManager().findFragmentByTag("restore-dialog");
        // The adapter fills after the dialog opens, so the test waits for exactly one row, the
        // file written above.
        await(() -> restore.adapter.getItemCount() == 1);
        RecyclerView list = restore.getDialog().findViewById(R.id.restoreListView);
        // A RecyclerView binds no rows until it is measured and laid out; this 800 by 800 pass
        // gives position 0 a view holder, without which findViewHolderForAdapterPosition could
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        BackupAdapter.BackupViewHolder row = (BackupAdapter.BackupViewHolder) list.findViewHolderForAdapterPosition(0);

        row.titleView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(restore.getChildFragmentManager().findFragmentByTag("restore-backup-file-dialog") instanceof RestoreBackupFileDialogFragment);
        // Tapping the row's title opens the restore dialog for that file but must leave the backup
        // file in place.
        assertTrue(zip.exists());

        row.deleteButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(zip.exists());
        // Once the file is gone the list must empty too, which may happen after the click returns,
        // hence the await.
        await(() -> restore.adapter.getItemCount() == 0);
    }

    @Test
    public void tappingTheLastBackupTimeRunsTheAutomaticBackupNowAndShowsItsTime() throws Exception {
        // WorkManager must be initialized before the fragment uses it; the single-thread executor
        // runs its work on a background thread.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        File location = new File(context.getCacheDir(), "backups");
        assertTrue(location.mkdirs());
        // Stores the automatic backup location as a file URI string under its key in _settings;
        // commit writes it before the activity is built.
        context.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.prefs_backup_category_automatic_location_key), Uri.fromFile(location).toString()).commit();
        SettingsActivity activity = openSettings();
        PrefsBackupFragment screen = openBackupScreen(activity);
        Preference lastTime = screen.findPreference(activity.getString(R.string.prefs_backup_category_automatic_last_time_key));
        // The summary before the click is kept to prove the click changed it.
        CharSequence before = lastTime.getSummary();

        lastTime.performClick();
        // The click shows the progress bar at once, and the bar is hidden again once the backup
        // finishes.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        assertNotEquals(before, lastTime.getSummary());
        // Exactly one file in the location means a single backup was written there.
        assertEquals(1, location.list().length);
        // The stored last time is read with "0" as its default, so any other value shows the run
        // recorded a time.
        assertNotEquals("0", context.getSharedPreferences("_settings", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.prefs_backup_category_automatic_last_time_key), "0"));
    }

    @Test
    public void pickingALocationAfterTurningOnAutomaticBackupSchedulesIt() throws Exception {
        // WorkManager.initialize throws if WorkManager is already initialized, so it is called
        // only when it is not.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        }
        context.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.prefs_backup_category_automatic_enable), true).commit();
        PrefsBackupFragment screen = openBackupScreen(openSettings());

        // A successful activity result with request code 115, carrying the backups folder as a
        // file URI, is delivered straight to the fragment as though the folder had been chosen.
        screen.onActivityResult(115, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(context.getCacheDir(), "backups"))));
        // With automatic backup already enabled, that result must enqueue exactly one unique work
        // named AUTO-BACKUP.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("AUTO-BACKUP").get().size());
    }

    @Test
    public void theBackupPasswordEnteredInItsEditorIsStoredEncrypted() {
        SettingsActivity activity = openSettings();
        PrefsBackupFragment screen = openBackupScreen(activity);
        String key = activity.getString(R.string.prefs_backup_category_automatic_password_key);

        // Clicking the password preference opens the shared text editor dialog as a child of the
        // backup fragment.
        screen.onPreferenceTreeClick(screen.findPreference(key));
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) screen.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        editor.editText.setText("zip secret");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The password is read back through EncryptedPrefs under the same preference key, so the
        // test passes only if it was stored there.
        assertEquals("zip secret", new EncryptedPrefs(context).getEncryptedString(key));
    }
}
