/*
 * Drives the drawer's repository list under Robolectric. Before each test the main screen is
 * started and a repository's bottom sheet is opened. Each test then presses buttons, chips and
 * menu entries in the dialogs that the sheet or the list opens. It checks the outcome in the list
 * adapter's snapshot, the metadata database, preferences, files on disk, queued work or the next
 * started intent. Results that land on other threads are waited for with await polling a
 * condition, not asserted at once.
 */
package org.eu.thedoc.valbenex.common.dialog;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import app.core.AppDatabaseProvider;
import app.crypto.OpenPgpManager;
import app.crypto.PasswordHasher;
import app.crypto.PgpCipher;
import app.sync.RepoConfigLoader;
import app.testing.AppStart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.sufficientlysecure.keychain.remote.OpenPgpService2;

/** The drawer's repository list: its sheet's edit and password dialogs save the repository through the list. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryDialogsTest {
    /**
     * Set afresh by openTheRepositorySheet before every test.
     */
    private MainActivity main;
    private RepositoryFragment repositories;
    private RepoBottomSheetDialogFragment sheet;

    /**
     * Clicks the positive button, then runs every task queued on the main looper. The click's
     * validation errors, saves and dismissals are then in place when the caller asserts.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans the list adapter's current snapshot for the first repository whose label equals the
     * given one, and returns null when none does. The await conditions use this to wait for a row
     * to appear or to drop out. The label must not be null, and every item must be a
     * RepositoryModel or the cast fails.
     */
    private RepositoryModel listed(String label) {
        for (Object item : repositories.screen.adapter.snapshot().getItems()) {
            if (label.equals(((RepositoryModel) item).getLabel())) return (RepositoryModel) item;
        }
        return null;
    }

    /**
     * AppStart starts MainActivity and opens a repository's sheet. The list fragment is then
     * looked up by the tag it was added under, so it must already be attached.
     */
    @Before
    public void openTheRepositorySheet() throws Exception {
        main = AppStart.startMain();
        sheet = AppStart.openRepoSheet(main);
        repositories = (RepositoryFragment) main.getSupportFragmentManager().findFragmentByTag("repository-fragment");
    }

    @Test
    public void theEditDialogNeedsAFreeTitleThenRenamesTheRepository() throws Exception {
        // The edit entry adds the dialog as a child of the sheet; idling the looper commits that
        // transaction before the tag lookup.
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        RepoDialogFragment edit = (RepoDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("repo-dialog");
        AlertDialog dialog = (AlertDialog) edit.getDialog();

        // An empty title is refused: the click leaves the dialog open and sets an error on the
        // title layout.
        edit.titleEditText.setText("");
        ok(dialog);
        assertNotNull(edit.titleLayout.getError());
        // Clearing the error first means the next assertion passes only if the "_settings" click
        // sets it again.
        edit.titleLayout.setError(null);
        edit.titleEditText.setText("_settings");
        ok(dialog);
        assertNotNull(edit.titleLayout.getError());

        edit.titleLayout.setError(null);
        // A valid title is saved off the main thread, so the test polls until the list shows the
        // new label.
        edit.titleEditText.setText("Work notes");
        ok(dialog);
        await(() -> listed("Work notes") != null);
    }

    @Test
    public void aTitleOrderChipLeftForAnotherKeepsTheOtherChoice() throws Exception {
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        RepoDialogFragment edit = (RepoDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("repo-dialog");
        // After the group's fifth child and then its first are clicked, the order held on the
        // edited repository is expected to be "4".
        ViewGroup order = edit.getDialog().findViewById(R.id.titleParseChipGroup);
        order.getChildAt(4).performClick();
        order.getChildAt(0).performClick();
        assertEquals("4", edit.repository.getTitleParseOrder());
    }

    @Test
    public void theJsonFormatChipUncheckedOrTheBibTexChipCheckedSavesTheBibTexFormat() throws Exception {
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        RepoDialogFragment edit = (RepoDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("repo-dialog");
        // A file name is set so that, after the save, the stored row's getBibTex has a value the
        // await below can wait on.
        edit.bibtexEditText.setText("refs.bib");
        ViewGroup formats = edit.getDialog().findViewById(R.id.bibtexFormatChipGroup);
        formats.getChildAt(1).performClick(); // JSON on, then off again
        formats.getChildAt(1).performClick();
        // Checking and then unchecking the JSON chip leaves "bib" on the edited model, before any
        // save.
        assertEquals("bib", edit.repository.getBibTexFormat());
        formats.getChildAt(1).performClick(); // JSON on, then the BibTeX chip off and on
        formats.getChildAt(0).performClick();
        formats.getChildAt(0).performClick();
        ok((AlertDialog) edit.getDialog());
        // The title is read once and used by stored to fetch the row by title from the metadata
        // database.
        String title = sheet.repo.getTitle();
        await(() -> "refs.bib".equals(stored(title).getBibTex()));
        // The chip clicks change the format only; the default extension stays "md".
        assertEquals("bib", stored(title).getBibTexFormat());
        assertEquals("md", stored(title).getDefaultExtension());
    }

    @Test
    public void aNewPasswordMustBeLongEnoughAndRepeatedThenEncryptsTheRepository() throws Exception {
        // The sheet's encryption menu choice; with no scheme stored the sheet writes "argon2".
        sheet.setEncryption(sheet.repo, "PASSWORD");
        ShadowLooper.idleMainLooper();
        // setEncryption adds the password dialog as a child of the sheet, found after the looper
        // idles.
        PasswordDialogFragment password = (PasswordDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("password-dialog");
        AlertDialog dialog = (AlertDialog) password.getDialog();
        EditText repeat = dialog.findViewById(R.id.etPasswordRepeat);

        // Five characters are refused: the error lands on the password layout and the dialog stays
        // open.
        password.passwordInput.setText("short");
        repeat.setText("short");
        ok(dialog);
        assertNotNull(password.passwordLayout.getError());
        // The two entries are long enough but differ in the case of one letter, so the error moves
        // to the repeat field's layout.
        password.passwordInput.setText("long enough");
        repeat.setText("long enougH");
        ok(dialog);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.etPasswordRepeatLayout)).getError());

        // A matching pair is accepted, and the method change is awaited on the listed row.
        repeat.setText("long enough");
        ok(dialog);
        String label = sheet.repo.getLabel();
        await(() -> listed(label) != null && "PASSWORD".equals(listed(label).getEncryptionMethod()));
        // This holds only if hashing the same password, given "argon2:" followed by the stored
        // value, reproduces that stored value.
        String stored = sheet.prefs.getString(R.string.prefs_encryption_pass_phrase);
        assertEquals(stored, PasswordHasher.hash("long enough", "argon2:" + stored));
    }

    @Test
    public void anEndToEndPasswordRepeatedIsStoredForTheRepository() throws Exception {
        // the E2E dialog is opened with no hash scheme
        AppStart.popupItem(sheet.getDialog().findViewById(R.id.tv_encryption), R.id.menu_encryption_e2e);
        PasswordDialogFragment password = (PasswordDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("password-dialog");
        AlertDialog dialog = (AlertDialog) password.getDialog();
        // The E2E dialog takes the same length and repeat checks; both fields get the same valid
        // text.
        password.passwordInput.setText("long enough");
        ((EditText) dialog.findViewById(R.id.etPasswordRepeat)).setText("long enough");
        ok(dialog);
        String label = sheet.repo.getLabel();
        await(() -> listed(label) != null && "E2E".equals(listed(label).getEncryptionMethod()));
        // E2E keeps the plain password in EncryptedPrefs under "prefs_key_" followed by the
        // repository title.
        assertEquals("long enough", new EncryptedPrefs(main).getEncryptedString("prefs_key_" + sheet.repo.getTitle()));
    }

    /** Back to the notes list, the note's sheet as its card menu opens it, and the sheet's encrypt entry. */
    private void encryptFromTheNotesSheet(Note note) throws Exception {
        main.getOnBackPressedDispatcher().onBackPressed();
        // The note's sheet is found by its original file name. Tapping its encrypt entry starts
        // the change that callers then await on the file.
        AppStart.tap(AppStart.openNoteSheet(main, note.origFilename).getDialog().findViewById(R.id.tv_encrypt_decrypt));
    }

    @Test
    public void aPgpKeyChosenInTheSheetEncryptsANoteWhichOpensAgain() throws Exception {
        // One generated private key is written under files/.ssh/privatekeys, so the PGP menu's
        // file list has exactly one row.
        File keys = new File(main.getFilesDir(), ".ssh/privatekeys");
        keys.mkdirs();
        Files.write(new File(keys, "me.pgp").toPath(), PgpCipher.generateKey("me <me@example.org>").getBytes(StandardCharsets.UTF_8));
        AppStart.popupItem(sheet.getDialog().findViewById(R.id.tv_encryption), R.id.menu_encryption_pgp);
        FileListDialogFragment files = (FileListDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("file-list-dialog-fragment");
        RecyclerView rows = files.getDialog().findViewById(R.id.dialog_generic_recyclerView);
        // Rows are filled in asynchronously; the click waits until the single key row is shown.
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Choosing the key saves PGP as the current repository's method, and the keyring must then
        // hold a key.
        await(() -> "PGP".equals(main.repoModel.getEncryptionMethod()));
        assertTrue(main.encryptionHelper.pgpKeyring.hasKey());

        Note memo = AppStart.addNote(main, "memo.md", "# Memo\n");
        File file = new File(Uri.parse(memo.uri).getPath());
        encryptFromTheNotesSheet(memo);
        // The plain note on disk is awaited until its text is a PGP message.
        await(() -> PgpCipher.isPgpMessage(text(file)));
        // the sheet's rescan of the note marks its row encrypted
        await(() -> java.util.concurrent.CompletableFuture.supplyAsync(() -> AppDatabaseProvider.getDatabase(main,
                main.repoModel.getTitle()).noteDao().getById(memo.id).encrypted).join());
        // Opening the note must yield the decrypted original text, not the stored ciphertext.
        NoteFragment screen = AppStart.openNote(main, memo.id, true);
        await(() -> "# Memo\n".equals(screen.editFragment.getContent()));

        // the app starts again, in a new process whose keyring holds no key: the main screen loads
        // the key of the PGP repository it opens
        main.encryptionHelper.pgpKeyring.currentPrefsName = null;
        main.encryptionHelper.pgpKeyring.keyText = null;
        // A second MainActivity starts with the cleared keyring. The reopened note reads as plain
        // text only if this activity loads the repository's key itself.
        MainActivity again = AppStart.startMain();
        NoteFragment reopened = AppStart.openNote(again, memo.id, true);
        await(() -> "# Memo\n".equals(reopened.editFragment.getContent()));
    }

    @Test
    public void aKeychainNoteEncryptedFromItsSheetIsWrittenAsItsGpgFile() throws Exception {
        // the keychain app, as the stand-in service bound for its intent
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("org.openintents.openpgp.IOpenPgpService2").setPackage(OpenPgpManager.PROVIDER_PACKAGE),
                new ComponentName(OpenPgpManager.PROVIDER_PACKAGE, OpenPgpService2.class.getName()),
                new OpenPgpService2.LocalBinder());
        // After the bind above is registered, picking the OpenPGP provider entry is expected to
        // switch the current repository's method to GPG_KEYCHAIN.
        AppStart.popupItem(sheet.getDialog().findViewById(R.id.tv_encryption), R.id.menu_encryption_pgp_openpgp);
        await(() -> "GPG_KEYCHAIN".equals(main.repoModel.getEncryptionMethod()));

        Note memo = AppStart.addNote(main, "memo.md", "# Memo\n");
        File file = new File(Uri.parse(memo.uri).getPath());
        encryptFromTheNotesSheet(memo);
        // Here encryption writes a sibling file named with ".gpg" appended and removes the plain
        // file; both conditions are awaited together.
        File gpg = new File(file.getParentFile(), "memo.md.gpg");
        await(() -> gpg.exists() && !file.exists());
        assertTrue(PgpCipher.isPgpMessage(text(gpg)));
    }

    /**
     * Reads the whole file as UTF-8 and rethrows IOException unchecked, so lambda conditions can
     * call it without a try block.
     */
    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Runs getByTitle on a common-pool thread through supplyAsync and blocks on join. The test
     * thread gets the stored row without querying the database itself.
     */
    private RepositoryModel stored(String title) {
        return java.util.concurrent.CompletableFuture.supplyAsync(() ->
                app.database.AppMetaDatabaseClient.getInstance(main).database.getRepoDao().getByTitle(title)).join();
    }

    @Test
    public void theSheetsHideEntryHidesTheRepositoryWhichTheShowHiddenListShowsAgain() throws Exception {
        String title = sheet.repo.getTitle();
        String label = sheet.repo.getLabel();
        Uri uri = Uri.parse(sheet.repo.getUri());
        // A config that mounts the repository is written first, so the hide can be seen to flip
        // mount to false.
        File config = new File(uri.getPath(), ".zettel-notes/config.toml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "mount = true\n".getBytes(StandardCharsets.UTF_8));
        AppStart.tap(sheet.getDialog().findViewById(R.id.tv_hidden));
        // stored hidden, left out of the list, unmounted in its config
        await(() -> stored(title).isHidden() && listed(label) == null);
        // Hiding also rewrites the repository's config file on disk.
        assertFalse(RepoConfigLoader.readConfig(main, uri).mount);

        // the list's show-hidden lists it; its sheet's entry now reads show, and a tap shows it again
        AppStart.clickMenu(main, R.id.menu_repo_show_hidden);
        await(() -> listed(label) != null);
        // The row index is taken from the same snapshot, so the card whose menu button is tapped
        // is this repository's.
        int row = repositories.screen.adapter.snapshot().getItems().indexOf(listed(label));
        AppStart.tap(((app.viewholder.CardViewHolder) AppStart.shownRow(repositories.screen.recyclerView, row)).menuButton);
        // The new sheet is a child of the list fragment, not of the first sheet.
        RepoBottomSheetDialogFragment again = AppStart.fragment(repositories.getChildFragmentManager(), "repo-bottom-sheet-dialog", RepoBottomSheetDialogFragment.class);
        android.widget.TextView entry = again.getDialog().findViewById(R.id.tv_hidden);
        // For a hidden repository the same entry shows the show text.
        assertEquals(main.getString(R.string.bottom_sheet_repository_show), entry.getText().toString());
        AppStart.tap(entry);
        // Showing clears the flag in the database and on the listed row, and restores mount to
        // true.
        await(() -> !stored(title).isHidden() && !listed(label).isHidden());
        assertTrue(RepoConfigLoader.readConfig(main, uri).mount);
    }

    @Test
    public void theSyncMenuOfASyncedRepositoryStartsItsSync() throws Exception {
        // ManualSync.online is called with the activity before the menu is used.
        org.eu.thedoc.valbenex.utils.tasks.sync.ManualSync.online(main);
        // the manifest merger's WorkManager initializer does not run here; queued work is kept, not run
        androidx.work.WorkManager.initialize(main, new androidx.work.Configuration.Builder().setExecutor(work -> { }).build());
        // The sync mechanism is set only on the sheet's in-memory model, which the sync menu then
        // reads.
        sheet.repo.setSyncMechanism("WEBDAV");
        AppStart.popupItem(sheet.syncTextView, R.id.menu_sync_edit_sync);
        // The future lists the work under the unique name; one entry means the menu enqueued
        // exactly one sync.
        assertEquals(1, androidx.work.WorkManager.getInstance(main).getWorkInfosForUniqueWork("SYNC-WORKER-UNIQUE").get().size());
    }

    @Test
    public void aNewRepositoryNamedInTheListsDialogAsksForItsFolder() {
        // onSelectFolder opens the name dialog as a child of the list fragment before any folder
        // is chosen.
        repositories.onSelectFolder();
        ShadowLooper.idleMainLooper();
        RepoDialogFragment edit = (RepoDialogFragment) repositories.getChildFragmentManager().findFragmentByTag("repo-dialog");
        edit.titleEditText.setText("Journal");
        // A valid name makes the dialog launch the system folder picker with
        // ACTION_OPEN_DOCUMENT_TREE.
        ok((AlertDialog) edit.getDialog());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(main).getNextStartedActivity().getAction());
        // The typed label is already held on the list's tempRepoModel when the picker intent
        // starts.
        assertEquals("Journal", repositories.tempRepoModel.getLabel());
    }
}
