/*
 * Starts an SSH server with SFTP on loopback before each test and stops it afterwards. The
 * server's root is a temporary folder holding an empty notes folder, and that folder stands in for
 * the remote side the assertions read. Repository settings go into the per-repository preferences,
 * pointing at the server's assigned port and at /notes. One test checks that a wrong password is
 * refused, then runs a full two-way sync through ManualSync. The other opens the SFTP dialog from
 * the repository sheet and presses its Test button. Both tests then check that the remote notes
 * folder holds only what they expect.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import static app.testing.AppStart.await;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.work.ListenableWorker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import app.testing.AppStart;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.SFTPDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * SFTP sync started through SyncWorker, and the SFTP dialog's connection test, against an SSH
 * server on loopback started by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SftpSyncProviderTest {
    /**
     * Gives each test a fresh server root, host key file and local repository folder, all removed
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private SshServer sshd;
    private File serverRoot;

    @Before
    public void startServer() throws Exception {
        serverRoot = tmp.newFolder("server");
        // The remote parent folder must exist before any sync, because the settings name /notes as
        // the folder to sync into.
        assertTrue(new File(serverRoot, "notes").mkdir());
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 makes the OS pick a free port, and sftpSettings reads the real one back through
        // getPort. Settings can therefore only be written after this method has run.
        sshd.setPort(0);
        // The host key file is generated in the temporary folder, so each test gets its own key.
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(new File(tmp.getRoot(), "host.key").toPath());
        hostKey.setAlgorithm("EC");
        sshd.setKeyPairProvider(hostKey);
        // Only this one user and password pair is accepted, which is why the provider built with
        // "wrong" fails its connection test.
        sshd.setPasswordAuthenticator((user, password, session) -> "user".equals(user) && "secret".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Maps the SFTP root to serverRoot, so the remote path /notes/a.md is
        // serverRoot/notes/a.md, the file the assertions read directly.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(serverRoot.toPath()));
        sshd.start();
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server at once rather than waiting for open sessions to close.
        sshd.stop(true);
    }

    /**
     * Builds a repository model that is never saved, with the local folder's file URI as its
     * location. Its SFTP settings are written under the same title string, "sftprepo", that the
     * model carries.
     */
    private RepositoryModel repository(File local, String password) {
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("sftprepo");
        repo.setLabel("sftprepo");
        repo.setSyncMechanism("SFTP");
        repo.setUri(Uri.fromFile(local).toString());
        sftpSettings("sftprepo", password);
        return repo;
    }

    /** The repository's SFTP settings, as the SFTP dialog saves them. */
    private void sftpSettings(String repository, String password) {
        // The settings are stored per repository name, so they must match the title of the
        // repository that reads them.
        AppPreferences prefs = new AppPreferences(context, repository);
        prefs.putString("sftp-host", "127.0.0.1");
        // This is the port the server was assigned after its start, not the 0 it was asked for.
        prefs.putString("sftp-port", String.valueOf(sshd.getPort()));
        prefs.putString("sftp-user", "user");
        prefs.putString("sftp-pass", password);
        // The key and key passphrase are left empty, and the server here accepts only password
        // login.
        prefs.putString("sftp-key", "");
        prefs.putString("sftp-key-pass", "");
        prefs.putString("sftp-parent-folder", "/notes");
    }

    @Test
    public void connectionTestAndTwoWaySync() throws Exception {
        File local = tmp.newFolder("local");
        Files.write(new File(local, "a.md").toPath(), "local\n".getBytes(StandardCharsets.UTF_8));
        // a note in a folder the server does not have yet
        assertTrue(new File(local, "projects").mkdir());
        // The local side has a nested folder the server lacks, so the upload must create that
        // folder remotely.
        Files.write(new File(local, "projects/alpha.md").toPath(), "alpha\n".getBytes(StandardCharsets.UTF_8));
        // The remote side has a subfolder the local side lacks, so the download must create it
        // locally.
        assertTrue(new File(serverRoot, "notes/sub").mkdir());
        Files.write(new File(serverRoot, "notes/sub/b.md").toPath(), "remote\n".getBytes(StandardCharsets.UTF_8));
        // The provider is built, tested and closed on a worker thread, because its database work
        // cannot run on the main thread.
        OnWorker.run(() -> {
            SftpSyncProvider refused = new SftpSyncProvider(context, repository(local, "wrong"));
            assertFalse(refused.testConnection());
            refused.closeDatabase();
            return null;
        });

        // the sync SyncWorker runs: connection test, listing, upload and download
        assertEquals(ListenableWorker.Result.success(), ManualSync.run(context, repository(local, "secret")));
        // The upload keeps each file's path relative to the repository, placed under /notes. For
        // example, projects/alpha.md lands at notes/projects/alpha.md.
        assertEquals("local\n", new String(Files.readAllBytes(new File(serverRoot, "notes/a.md").toPath()), StandardCharsets.UTF_8));
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(serverRoot, "notes/projects/alpha.md").toPath()), StandardCharsets.UTF_8));
        assertEquals("remote\n", new String(Files.readAllBytes(new File(local, "sub/b.md").toPath()), StandardCharsets.UTF_8));
        // the sync's log is kept in the repository's folder
        await(() -> Arrays.stream(local.list()).anyMatch(name -> name.endsWith(".log")));
        // the connection test leaves no folder behind
        assertEquals(Set.of("a.md", "projects", "sub"), Set.of(new File(serverRoot, "notes").list()));
    }

    /** The repository sheet's SFTP choice opens the SFTP dialog, whose Test button connects. */
    @Test
    public void theSftpDialogFromTheRepositorySheetTestsTheConnection() throws Exception {
        // Starts the main screen with its current repository. Its title is what the settings must
        // be stored under.
        MainActivity main = startMain();
        // the SFTP settings the repository keeps, which the dialog shows
        sftpSettings(main.repoModel.getTitle(), "secret");
        ManualSync.online(main);

        // Choosing SFTP in the sheet's sync popup shows the dialog as a child of the sheet. That
        // is why it is looked up in the sheet's child fragment manager and not the activity's.
        RepoBottomSheetDialogFragment sheet = AppStart.openRepoSheet(main);
        AppStart.popupItem(sheet.syncTextView, R.id.menu_sync_sftp);
        SFTPDialogFragment dialog = (SFTPDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("sftp-dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // The connection test runs asynchronously, so the test polls until the success toast is
        // the latest toast shown.
        await(() -> main.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));
        // the test folder is gone again
        assertEquals(0, new File(serverRoot, "notes").list().length);
    }
}
