/*
 * Opens each settings group from a freshly built SettingsActivity and runs the job that group
 * offers. The jobs are: saving an encryption salt and then encrypting and decrypting with PASSWORD
 * keys derived in two service containers, generating an ED25519 key pair, writing and deleting a
 * backup archive, and deleting a file through the storage manager. The open helper hands the
 * activity back through a one-element array, so tests can reach it as well as the returned screen.
 * Waits use await and ShadowLooper because fragments, dialogs and file work complete after the
 * call that triggers them.
 */
package org.eu.thedoc.valbenex.screens.settings;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.storage.screens.StorageFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.GenerateKeyDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.keymanager.KeyFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.crypto.PasswordHasher;
import app.crypto.ServiceContainer;
import app.testing.AppStart;
import crypto.KeyDerivation;

/**
 * The jobs the settings screen starts: the encryption salt (security), the key manager
 * (identities), a backup (backup) and the storage manager, each opened from the root list.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoBackupStorageSettingsTest {

    /** Opens the settings root list and, from it, the screen of the given group. */
    private static <T extends Fragment> T open(SettingsActivity[] started, int groupKey, String tag) throws Exception {
        // started[0] is set before any wait, so the caller has the activity even if the screen
        // lookup below fails.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        started[0] = activity;
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("settings-fragment");
        // A click on the group's preference in the root list opens that group's screen, found
        // afterwards by its tag.
        root.onPreferenceTreeClick(root.findPreference(activity.getString(groupKey)));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The cast is unchecked: a tag naming a fragment of another type fails only where the
        // caller uses the result.
        @SuppressWarnings("unchecked")
        T screen = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return screen;
    }

    /** The salt typed into the security screen is what the PASSWORD method uses after a restart. */
    @Test
    public void theSaltFromTheSecurityScreenIsUsedAfterARestart() throws Exception {
        SettingsActivity[] activity = new SettingsActivity[1];
        PreferenceFragmentCompat security = open(activity, R.string.prefs_group_app_security_key, "prefs-security-fragment");
        security.onPreferenceTreeClick(security.findPreference(activity[0].getString(R.string.prefs_encryption_salt_string_key)));
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) security.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        // The salt is the 17 bytes of "sixteen byte salt" in base64 without line breaks; the same
        // NO_WRAP flag decodes it when the key is derived.
        String salt = Base64.encodeToString("sixteen byte salt".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        editor.editText.setText(salt);
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("vault");
        repo.setEncryptionMethod("PASSWORD");
        ServiceContainer before = new ServiceContainer(activity[0]);
        // The key is derived from the SHA-256 hash of the password and the decoded salt that the
        // key store holds as text.
        before.keyStore.secretKey = KeyDerivation.derive(PasswordHasher.hash("pass", "SHA-256"), Base64.decode(before.keyStore.salt, Base64.NO_WRAP));
        Note note = new Note();
        note.encrypted = true;
        // Encrypts under the repository's PASSWORD method, with the note flagged as encrypted.
        String encrypted = before.noteEncryptor.encryptContent(activity[0], repo, note, "secret");

        // a new start reads the stored salt, so the same password gives the same key
        ServiceContainer after = new ServiceContainer(activity[0].getApplicationContext());
        assertEquals(salt, after.keyStore.salt);
        after.keyStore.secretKey = KeyDerivation.derive(PasswordHasher.hash("pass", "SHA-256"), Base64.decode(after.keyStore.salt, Base64.NO_WRAP));
        // Decrypting with the key re-derived from the stored salt gives back the plaintext, which
        // shows both containers derived the same key.
        assertEquals("secret", after.noteProcessor.decryptContent(repo, "a.md.aes", null, encrypted));
    }

    /** Identities: the add button's dialog generates an ED25519 key into the key store. */
    @Test
    public void theKeyManagerGeneratesAKey() throws Exception {
        SettingsActivity[] activity = new SettingsActivity[1];
        KeyFragment keys = open(activity, R.string.prefs_group_identities_key, "keys-fragment-string");
        // The import menu item is checked by its title before the add flow runs.
        assertEquals(java.util.List.of("Import key"), AppStart.menuTitles(activity[0], R.id.menu_ssh_key_import));
        // The floating button opens the generate-key dialog in the fragment's child manager.
        keys.binding.rootView.findViewById(R.id.fragment_generic_fab).performClick();
        ShadowLooper.idleMainLooper();
        GenerateKeyDialogFragment dialog = (GenerateKeyDialogFragment) keys.getChildFragmentManager().findFragmentByTag("generate-key-dialog-fragment");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((android.widget.EditText) alert.findViewById(R.id.etKeyTitle)).setText("laptop");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        File publicKey = new File(keys.component.publicKeysDir, "laptop");
        // Waits for both the public key file named after the title and the single list row.
        await(() -> publicKey.isFile() && keys.binding.adapter.getItemCount() == 1);
        // The public key is written as OpenSSH text that starts with its key type.
        assertTrue(new String(Files.readAllBytes(publicKey.toPath()), StandardCharsets.UTF_8).startsWith("ssh-ed25519 "));
        assertTrue(new File(keys.component.privateKeysDir, "laptop").isFile());
    }

    /**
     * Backup: "backup now" writes the archive with its marker into the app's backup folder, and the
     * restore dialog lists it.
     */
    @Test
    public void backupNowWritesTheArchive() throws Exception {
        SettingsActivity[] activity = new SettingsActivity[1];
        PreferenceFragmentCompat backup = open(activity, R.string.prefs_group_backup_key, "prefs-backup-fragment");
        backup.onPreferenceTreeClick(backup.findPreference(activity[0].getString(R.string.prefs_backup_perform_key)));

        // The archives are written into the .backup folder under the files directory.
        File zipFile = new File(activity[0].getFilesDir(), ".backup");
        // the archive is there while it is written; the finished backup is shared
        await(() -> shadowOf(activity[0]).peekNextStartedActivity() != null);
        // Exactly one file, with a .zip name.
        assertTrue(zipFile.list().length == 1 && zipFile.list()[0].endsWith(".zip"));
        try (ZipFile zip = new ZipFile(zipFile.listFiles()[0])) {
            // The archive must carry the marker entry.
            assertTrue(zip.getFileHeader("ZETTEL-NOTES-BACKUP") != null);
        }

        // the restore dialog lists the backup, and its delete button removes it
        backup.onPreferenceTreeClick(backup.findPreference(activity[0].getString(R.string.prefs_backup_restore_key)));
        ShadowLooper.idleMainLooper();
        DialogFragment restore = (DialogFragment) backup.getChildFragmentManager().findFragmentByTag("restore-dialog");
        RecyclerView list = restore.getDialog().findViewById(R.id.restoreListView);
        // The holder for row 0 exists only after the list has laid out its rows.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageButtonDelete).performClick();
        ShadowLooper.idleMainLooper();
        // The delete button removes the archive file itself, leaving the folder empty.
        assertEquals(0, zipFile.list().length);
    }

    /** Storage manager: the scan lists the app's folders with their sizes; a deleted file leaves the list. */
    @Test
    public void theStorageManagerListsTheAppFoldersAndDeletesAFile() throws Throwable {
        // Settings is opened from a running main activity rather than built on its own.
        SettingsActivity settings = AppStart.startSettings(AppStart.startMain()).get();
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes");
        // The folder may already exist; otherwise it is made here, and a.md is given 5 bytes.
        assertTrue(notes.isDirectory() || notes.mkdirs());
        Files.write(new File(notes, "a.md").toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        AppStart.openSettings(settings, R.string.prefs_group_app_storage_manager_key, "storage-fragment-string", Fragment.class);
        StorageFragment storage = AppStart.fragment(settings.getSupportFragmentManager(), "storage-fragment-string", StorageFragment.class);
        // The App Folder row has to report at least the 5 bytes of a.md.
        await(() -> storage.storagePresenter.adapter.snapshot().getItems().stream()
                .anyMatch(m -> "App Folder".equals(m.getTitle()) && m.getSize() >= 5));

        // a tap opens the folder; a long press on its file deletes it, once confirmed, from the
        // disk, the list and storage.db
        RecyclerView rows = storage.storagePresenter.rootView.findViewById(R.id.fragment_generic_recyclerView);
        // A tap on App Folder opens it and lists its files.
        storageRow(rows, "App Folder").performClick();
        await(() -> titles(storage).contains("a.md"));
        storageRow(rows, "a.md").performLongClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !titles(storage).contains("a.md"));
        assertFalse(new File(notes, "a.md").exists());
        String[] stored = new String[1];
        // The stored URIs are read off the main thread into a one-element array, because a lambda
        // cannot assign a local variable.
        offMainThread(() -> stored[0] = org.eu.thedoc.storage.databases.AppDatabase.getInstance(RuntimeEnvironment.getApplication()).storageDao().getAllUris().toString());
        // On failure, the message prints every stored URI.
        assertFalse(stored[0], stored[0].contains("a.md"));
    }

    /**
     * Titles of the rows the storage adapter currently lists, in list order.
     */
    private static java.util.List<String> titles(StorageFragment storage) {
        return storage.storagePresenter.adapter.snapshot().getItems().stream().map(m -> m.getTitle()).toList();
    }

    /** The card of the row with the title, laid out as the screen shows it. */
    private static android.view.View storageRow(RecyclerView rows, String title) {
        // Lays the list out at 1080 by 1920 so that child views exist; only rows on screen are
        // searched, and a missing title fails with that title.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            org.eu.thedoc.storage.screens.StorageViewHolder holder = (org.eu.thedoc.storage.screens.StorageViewHolder) rows.getChildViewHolder(rows.getChildAt(i));
            if (title.contentEquals(holder.titleView.getText())) return holder.card;
        }
        throw new AssertionError(title);
    }
}
