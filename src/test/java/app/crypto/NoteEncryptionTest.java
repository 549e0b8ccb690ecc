/*
 * Tests each repository encryption method by sealing note text through a service container's note
 * encryptor and opening it again through its note processor, then checking that a wrong password
 * or key gives no plain text. E2E passwords are stored in EncryptedPrefs under a key built from
 * the repository title, and a container's password cipher is pointed at a repository with
 * setRepository before use. PASSWORD keys are set directly on the key store from a salt and a
 * hashed password. The PGP case loads a generated key file, and the GPG keychain case binds a
 * shadowed provider service. Several tests drive the real screens through AppStart helpers and the
 * main looper, and they do database writes through offMainThread.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.PasswordDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.widgets.intents.ProcessTextAppendActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.sufficientlysecure.keychain.remote.OpenPgpService2;

import app.database.AppMetaDatabaseClient;
import app.testing.AppStart;
import crypto.CryptoUtils;
import crypto.KeyDerivation;

/**
 * Note text encrypted and decrypted by each repository method, through the crypto services the
 * editor and the share dialog use (ServiceContainer: NoteEncryptor, NoteDecryptionManager).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEncryptionTest {
    /**
     * Gives each test its own folder for key files, armored notes and the append test's repository
     * folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Preferences and databases written through this application are what the containers built
     * from it later read in the same test, so writes must come before a container is built.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The title vault selects both the stored password key prefs_key_vault and the vault
     * preferences file in the tests below; tests that need another repository change the title
     * afterwards.
     */
    private static RepositoryModel repo(String method) {
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("vault");
        repo.setEncryptionMethod(method);
        return repo;
    }

    /**
     * The content is the ciphertext when the note is decrypted, and empty or null when the note
     * only names the file being encrypted or appended to.
     */
    private static Note note(String content) {
        Note note = new Note();
        note.origFilename = "a.md";
        note.encrypted = true;
        note.content = content;
        return note;
    }

    /** The message a decryption through DecryptNoteTask reports, or null when it decrypted. */
    private static String decryptWithTask(ServiceContainer services, RepositoryModel repo, Note note) {
        // Both error and plain messages go into one list, so the first message reported is
        // returned whichever callback it came through.
        List<String> messages = new ArrayList<>();
        services.noteProcessor.addListener(new NoteDecryptionManager.NoteEventListener() {
            @Override public void onNoteUpdated(String action, String tag, Note n) { }
            @Override public void onDatabaseUpdated() { }
            @Override public void onNoteError(String message) { messages.add(message); }
            @Override public void onMessage(String message) { messages.add(message); }
        });
        // run() executes the task on the calling thread; the main looper is then idled so that any
        // callbacks posted there reach the listener before the list is read.
        new DecryptNoteTask(services.noteProcessor, note, false, repo.getEncryptionMethod(), "label", repo).run();
        ShadowLooper.idleMainLooper();
        // Null means no callback fired, which callers read as a successful decryption.
        return messages.isEmpty() ? null : messages.get(0);
    }

    @Test
    public void e2eRoundTripAndWrongPasswordRefused() {
        // The password is stored before the container is built, so the container's cipher finds it
        // once setRepository selects vault.
        new EncryptedPrefs(context).putEncryptedString("prefs_key_vault", "correct horse");
        ServiceContainer services = new ServiceContainer(context);
        services.passwordCipher.setRepository("vault");

        // Sealed text must carry the cipher's encrypted marker and must not contain the plain
        // words, and decrypting it with the same container restores it exactly.
        String encrypted = services.noteEncryptor.encryptContent(context, repo("E2E"), note(""), "secret text");
        assertTrue(PasswordCipher.isEncrypted(encrypted));
        assertFalse(encrypted.contains("secret"));
        assertEquals("secret text", services.noteProcessor.decryptContent(repo("E2E"), "a.md", null, encrypted));

        // Overwriting the stored password and building a fresh container means the second
        // decryption cannot reuse anything the first container held.
        new EncryptedPrefs(context).putEncryptedString("prefs_key_vault", "wrong horse");
        ServiceContainer other = new ServiceContainer(context);
        other.passwordCipher.setRepository("vault");
        Note note = note(encrypted);
        // The task reports a message starting with Can't decrypt, and it leaves the note's content
        // as the original ciphertext.
        assertTrue(decryptWithTask(other, repo("E2E"), note).startsWith("Can't decrypt"));
        assertEquals(encrypted, note.content);
    }

    /** A note added to another E2E repository than the open one is sealed with that repository's password. */
    @Test
    public void e2eTextOfAnotherRepositoryIsSealedWithItsOwnPassword() {
        new EncryptedPrefs(context).putEncryptedString("prefs_key_vault", "correct horse");
        new EncryptedPrefs(context).putEncryptedString("prefs_key_diary", "other horse");
        ServiceContainer services = new ServiceContainer(context);
        services.passwordCipher.setRepository("vault");
        // Sealing vault text first and then diary text with the cipher still set to vault checks
        // that encryptText uses the password of the title it is given.
        services.passwordCipher.encryptText("vault text", "vault");
        String encrypted = services.passwordCipher.encryptText("diary text", "diary");

        // A separate container set to diary can open the text only with the diary password.
        ServiceContainer diary = new ServiceContainer(context);
        diary.passwordCipher.setRepository("diary");
        RepositoryModel repo = repo("E2E");
        repo.setTitle("diary");
        assertEquals("diary text", diary.noteProcessor.decryptContent(repo, "a.md", null, encrypted));
    }

    /** A note of an E2E repository with no password stored is not sealed: no text is given to write. */
    @Test
    public void e2eTextOfARepositoryWithoutAPasswordIsNotSealed() {
        new EncryptedPrefs(context).putEncryptedString("prefs_key_vault", "correct horse");
        ServiceContainer services = new ServiceContainer(context);
        services.passwordCipher.setRepository("vault");
        RepositoryModel repo = repo("E2E");
        repo.setTitle("diary");
        // The cipher is set to vault, but the repository is titled diary and has no stored
        // password, so encryptContent returns null and nothing is sealed with vault's password.
        assertNull(services.noteEncryptor.encryptContent(context, repo, note(""), "diary text"));
    }

    /**
     * The open repository's sheet: the method chosen in its encryption menu, the password typed
     * twice in the dialog it opens; the main screen then opens the repository with that method.
     */
    private static void encrypt(MainActivity main, int menuEntry, String password, String method) throws InterruptedException {
        // Opens the bottom sheet of the repository the main screen has open, then picks the given
        // entry from the popup on its encryption row.
        RepoBottomSheetDialogFragment sheet = AppStart.openRepoSheet(main);
        AppStart.popupItem(sheet.getDialog().findViewById(R.id.tv_encryption), menuEntry);
        // The password dialog is a child of the sheet, found by its tag, and the password and its
        // repeat field get the same text before the positive button is pressed.
        PasswordDialogFragment dialog = AppStart.fragment(sheet.getChildFragmentManager(), "password-dialog", PasswordDialogFragment.class);
        dialog.passwordInput.setText(password);
        ((EditText) dialog.getDialog().findViewById(R.id.etPasswordRepeat)).setText(password);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new method is applied after the dialog closes, so the helper waits until the main
        // screen's repository reports it.
        AppStart.await(() -> main.repoModel.getEncryptionMethod().equals(method));
    }

    /**
     * Reads the whole file as UTF-8 and rethrows IOException unchecked, so it can be called inside
     * the await lambdas below.
     */
    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void anE2eNoteOfTheOpenedRepositoryOpensPlainAndSavesEncrypted() throws Exception {
        // The main screen's open repository is switched to E2E with a password, so its password
        // cipher seals under that repository's title.
        MainActivity main = AppStart.startMain();
        String title = main.repoModel.getTitle();
        encrypt(main, R.id.menu_encryption_e2e, "correct horse", "E2E");
        // The note file is written already sealed, before the note is opened.
        Note secret = AppStart.addNote(main, "secret.md.aes",
                main.encryptionHelper.passwordCipher.encryptText("# Secret\n", title));
        // The note's URI resolves to a local file path, whose raw contents are read below.
        File file = new File(Uri.parse(secret.uri).getPath());
        // Opening the note must show the decrypted text in the editor.
        NoteFragment screen = AppStart.openNote(main, secret.id, true);
        AppStart.await(() -> "# Secret\n".equals(screen.editFragment.getContent()));

        // After the save, the file's raw contents decrypt to the edited text and still carry the
        // encrypted marker, so the save wrote ciphertext.
        screen.editFragment.editor.setText("# Secret\nmore\n");
        assertTrue(screen.onButtonAction("Save Note"));
        AppStart.await(() -> "# Secret\nmore\n".equals(main.encryptionHelper.noteProcessor.decryptContent(main.repoModel,
                "secret.md.aes", null, text(file))));
        assertTrue(PasswordCipher.isEncrypted(text(file)));

        // a note written under another password is refused
        Note other = AppStart.addNote(main, "other.md.aes", PasswordCipher.PREFIX + Base64.encodeToString(
                new PasswordCipher(main).encryptBytes("other horse", "# Other\n".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        // This note was sealed with a different password through a PasswordCipher built on the
        // activity; opening it shows a toast starting with Can't decrypt, and the editor never
        // shows its heading.
        NoteFragment refused = AppStart.openNote(main, other.id, true);
        AppStart.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Can't decrypt"));
        assertFalse(refused.editFragment.getContent().contains("Other"));
    }

    /** A PASSWORD repository opened asks for its password, whose answer gives the key its notes open with. */
    @Test
    public void aPasswordRepositoryAsksForThePasswordItsNotesOpenWith() throws Throwable {
        MainActivity main = AppStart.startMain();
        // The PASSWORD method reads its key from this store; a salt and key are set here by hand
        // so that the note can be sealed before the repository is switched.
        EncryptionHelper keyStore = main.encryptionHelper.keyStore;
        // The salt is 16 random bytes kept as Base64; the key comes from the SHA-256 hash of the
        // password and the decoded salt.
        keyStore.salt = Base64.encodeToString(CryptoUtils.randomBytes(16), Base64.NO_WRAP);
        keyStore.secretKey = KeyDerivation.derive(PasswordHasher.hash("pass word", "SHA-256"), Base64.decode(keyStore.salt, Base64.NO_WRAP));
        // The note is sealed with that key before the method changes.
        Note secret = AppStart.addNote(main, "secret.md.aes", keyStore.encrypt("# Secret\n"));
        // After the switch the store holds no key, so no note can open until the prompt is
        // answered.
        encrypt(main, R.id.menu_encryption_password, "pass word", "PASSWORD");
        assertFalse(keyStore.hasKey());
        // The prompt shown on the main screen has one password field; answering it restores a key,
        // and the note then opening as plain text shows the derived key matches the one that
        // sealed it.
        PasswordDialogFragment dialog = AppStart.fragment(main.getSupportFragmentManager(), "password-dialog", PasswordDialogFragment.class);
        dialog.passwordInput.setText("pass word");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(keyStore::hasKey);
        NoteFragment screen = AppStart.openNote(main, secret.id, false);
        AppStart.await(() -> "# Secret\n".equals(screen.editFragment.getContent()));

        // the viewer, as a pinned note of the stored repository opens it, asks again for the key
        // its answer derives
        String key = keyStore.secretKey;
        // The repository is stored with its PASSWORD method, so that the viewer can find it by the
        // title passed as an extra along with the note's URI.
        offMainThread(() -> AppMetaDatabaseClient.getInstance(main).database.getRepoDao().insert(main.repoModel));
        MarkdownViewerActivity viewer = Robolectric.buildActivity(MarkdownViewerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(secret.uri))
                .putExtra("args-import-enabled", false).putExtra("args-repo-model", main.repoModel.getTitle())).setup().get();
        // Starting the viewer leaves the store without a key until the viewer's own prompt is
        // answered; the same password must then derive exactly the key captured before.
        assertFalse(keyStore.hasKey());
        dialog = AppStart.fragment(viewer.getSupportFragmentManager(), "password-dialog", PasswordDialogFragment.class);
        dialog.passwordInput.setText("pass word");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> key.equals(keyStore.secretKey));
        // The stored row is written back with method NONE, so the shared database keeps no
        // PASSWORD repository after the test.
        main.repoModel.setEncryptionMethod("NONE");
        offMainThread(() -> AppMetaDatabaseClient.getInstance(main).database.getRepoDao().insert(main.repoModel));
    }

    @Test
    public void passwordMethodKeyFromSaltAndPassword() throws Exception {
        ServiceContainer services = new ServiceContainer(context);
        EncryptionHelper keyStore = services.keyStore;
        // While the store has no key, PASSWORD encryption returns null instead of text.
        assertNull(services.noteEncryptor.encryptContent(context, repo("PASSWORD"), note(""), "text"));

        keyStore.salt = Base64.encodeToString(CryptoUtils.randomBytes(16), Base64.NO_WRAP);
        // the key the password dialog's answer derives (SHA-256 of the password with the salt)
        keyStore.secretKey = KeyDerivation.derive(PasswordHasher.hash("pass word", "SHA-256"), Base64.decode(keyStore.salt, Base64.NO_WRAP));
        // A round trip with the same salt and key returns the plain text.
        String encrypted = services.noteEncryptor.encryptContent(context, repo("PASSWORD"), note(""), "plain");
        assertEquals("plain", services.noteProcessor.decryptContent(repo("PASSWORD"), "a.md", null, encrypted));

        // With the same salt and a different password the derived key differs, and decryption
        // returns null.
        keyStore.secretKey = KeyDerivation.derive(PasswordHasher.hash("other word", "SHA-256"), Base64.decode(keyStore.salt, Base64.NO_WRAP));
        assertNull(services.noteProcessor.decryptContent(repo("PASSWORD"), "a.md", null, encrypted));
    }

    @Test
    public void pgpSignsAndEncryptsToTheRepositoryKey() throws Exception {
        // A freshly generated armored key is written to a temp file, and its path is stored in the
        // vault preferences under the PGP key setting.
        File keyFile = tmp.newFile("key.asc");
        Files.write(keyFile.toPath(), PgpCipher.generateKey("me <me@example.org>").getBytes(StandardCharsets.UTF_8));
        context.getSharedPreferences("vault", Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.prefs_encryption_pgp_key), keyFile.getAbsolutePath()).commit();
        // loadKey reads the vault preferences, so it runs after the commit above.
        ServiceContainer services = new ServiceContainer(context);
        services.pgpKeyring.loadKey("vault");

        // The result must be recognised as a PGP message and decrypt back to the plain text with
        // the same keyring.
        String encrypted = services.noteEncryptor.encryptContent(context, repo("PGP"), note(""), "pgp text");
        assertTrue(PgpCipher.isPgpMessage(encrypted));
        assertEquals("pgp text", services.noteProcessor.decryptContent(repo("PGP"), "a.md", null, encrypted));
    }

    @Test
    public void aRepositoryWithoutAKeyFileKeepsNoKeyOfTheOneBefore() throws Exception {
        File keyFile = tmp.newFile("key.asc");
        Files.write(keyFile.toPath(), PgpCipher.generateKey("me <me@example.org>").getBytes(StandardCharsets.UTF_8));
        context.getSharedPreferences("vault", Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.prefs_encryption_pgp_key), keyFile.getAbsolutePath()).commit();
        // Loading vault first gives the keyring a key; loading a repository with no key path must
        // then leave it without one.
        PgpCipher keyring = new ServiceContainer(context).pgpKeyring;
        keyring.loadKey("vault");
        assertTrue(keyring.hasKey());
        // "other" has no key file yet: vault's key must not be used for its notes
        keyring.loadKey("other");
        assertFalse(keyring.hasKey());
    }

    @Test
    public void gpgKeychainThroughTheProviderApp() throws Exception {
        // Binding the OpenPGP service intent of the provider package returns a local binder of the
        // provider's service class, so the app's connection gets a working service inside the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("org.openintents.openpgp.IOpenPgpService2").setPackage(OpenPgpManager.PROVIDER_PACKAGE),
                new ComponentName(OpenPgpManager.PROVIDER_PACKAGE, OpenPgpService2.class.getName()),
                new OpenPgpService2.LocalBinder());
        ServiceContainer services = new ServiceContainer(context);
        // The bind completes on the main looper, and the connection's service must be non-null
        // before encrypting.
        services.openPgpService.bindService();
        ShadowLooper.idleMainLooper();
        assertNotNull(services.openPgpService.serviceConnection.getService());

        // The armored result is written to a file named a.md.asc, and that file's URI is passed to
        // decryptContent along with the text.
        String encrypted = services.noteEncryptor.encryptContent(context, repo("GPG_KEYCHAIN"), note(""), "keychain text");
        assertTrue(PgpCipher.isPgpMessage(encrypted));
        File file = tmp.newFile("a.md.asc");
        Files.write(file.toPath(), encrypted.getBytes(StandardCharsets.UTF_8));
        assertEquals("keychain text", services.noteProcessor.decryptContent(repo("GPG_KEYCHAIN"), "a.md",
                Uri.fromFile(file).toString(), encrypted));
    }

    /** The provider's error answer (here: its service is not connected) is no ciphertext and no plain text. */
    @Test
    public void gpgKeychainErrorGivesNoText() throws Exception {
        // No binding is shadowed in this test, so the bind leaves the service unconnected and the
        // provider path answers with an error.
        ServiceContainer services = new ServiceContainer(context);
        services.openPgpService.bindService();
        ShadowLooper.idleMainLooper();
        // Both directions give null: encryption returns no text, and decrypting through an empty
        // .asc file returns no plain text.
        assertNull(services.noteEncryptor.encryptContent(context, repo("GPG_KEYCHAIN"), note(""), "keychain text"));
        File file = tmp.newFile("a.md.asc");
        assertNull(services.noteProcessor.decryptContent(repo("GPG_KEYCHAIN"), "a.md", Uri.fromFile(file).toString(), "armored"));
    }

    /**
     * Selected text appended to an E2E note through ProcessTextAppendActivity: the note is
     * decrypted, the text appended, and the note encrypted again.
     */
    @Test
    public void appendingToAnEncryptedNoteKeepsItEncrypted() throws Throwable {
        // The vault password is stored, and inbox.md is written already sealed into a folder that
        // becomes the repository's root.
        new EncryptedPrefs(context).putEncryptedString("prefs_key_vault", "correct horse");
        ServiceContainer services = new ServiceContainer(context);
        services.passwordCipher.setRepository("vault");
        File dir = tmp.newFolder("vault");
        File file = new File(dir, "inbox.md");
        Files.write(file.toPath(), services.noteEncryptor.encryptContent(context, repo("E2E"), note(""), "# Inbox")
                .getBytes(StandardCharsets.UTF_8));
        // The E2E repository titled vault is stored with that folder as its URI, which the
        // activity is given below only by title.
        RepositoryModel model = repo("E2E");
        model.setUri(Uri.fromFile(dir).toString());
        offMainThread(() -> AppMetaDatabaseClient.getInstance(context).database.getRepoDao().insert(model));

        Intent select = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "call Bob");
        ProcessTextAppendActivity activity = Robolectric.buildActivity(ProcessTextAppendActivity.class, select).setup().get();
        ShadowLooper.idleMainLooper();
        // The picked note carries no content, only its title, file names and file URI.
        Note picked = note(null);
        picked.title = "Inbox";
        picked.origFilename = "inbox.md";
        picked.relativeFilename = "/inbox.md";
        picked.uri = Uri.fromFile(file).toString();
        // Chooses the vault repository, the append action and the picked note.
        activity.onModelChosen("vault", "action-text-append", picked);
        // Polls up to 1500 times at 20 ms each, about 30 seconds, and idles the main looper each
        // round until the activity finishes.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The stored file must still be sealed and decrypt to the old text, a blank line, and the
        // appended selection.
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(PasswordCipher.isEncrypted(stored));
        assertEquals("# Inbox\n\ncall Bob", services.noteProcessor.decryptContent(repo("E2E"), "inbox.md", null, stored));
    }
}
