package org.eu.thedoc.valbenex.utils.tasks.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SFTP sync (SyncWorker's SFTP backend) against an SSH server on loopback started by the test. */
@RunWith(RobolectricTestRunner.class)
public class SftpSyncProviderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private SshServer sshd;
    private File serverRoot;

    @Before
    public void startServer() throws Exception {
        serverRoot = tmp.newFolder("server");
        assertTrue(new File(serverRoot, "notes").mkdir());
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(new File(tmp.getRoot(), "host.key").toPath());
        hostKey.setAlgorithm("EC");
        sshd.setKeyPairProvider(hostKey);
        sshd.setPasswordAuthenticator((user, password, session) -> "user".equals(user) && "secret".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(serverRoot.toPath()));
        sshd.start();
    }

    @After
    public void stopServer() throws Exception {
        sshd.stop(true);
    }

    private SftpSyncProvider provider(File local, String password) {
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("sftprepo");
        repo.setUri(Uri.fromFile(local).toString());
        AppPreferences prefs = new AppPreferences(context, "sftprepo");
        prefs.putString2("sftp-host", "127.0.0.1");
        prefs.putString2("sftp-port", String.valueOf(sshd.getPort()));
        prefs.putString2("sftp-user", "user");
        prefs.putString2("sftp-pass", password);
        prefs.putString2("sftp-key", "");
        prefs.putString2("sftp-key-pass", "");
        prefs.putString2("sftp-parent-folder", "/notes");
        return new SftpSyncProvider(context, repo);
    }

    @Test
    public void connectionTestAndTwoWaySync() throws Exception {
        OnWorker.run(() -> {
            File local = tmp.newFolder("local");
            Files.write(new File(local, "a.md").toPath(), "local\n".getBytes(StandardCharsets.UTF_8));
            assertTrue(new File(serverRoot, "notes/sub").mkdir());
            Files.write(new File(serverRoot, "notes/sub/b.md").toPath(), "remote\n".getBytes(StandardCharsets.UTF_8));

            SftpSyncProvider refused = provider(local, "wrong");
            assertFalse(refused.testConnection());
            refused.closeDatabase();

            SftpSyncProvider sftp = provider(local, "secret");
            assertTrue(sftp.testConnection());
            // the connection test leaves no folder behind
            assertEquals(List.of("sub"), List.of(new File(serverRoot, "notes").list()));

            GitSyncTask dispatcher = new GitSyncTask(context);
            ArrayList<NoteItem> items = sftp.performSync(new SyncRequest(dispatcher, "sftprepo"), new SyncRequest(dispatcher, "sftprepo"));
            HashSet<String> paths = new HashSet<>();
            for (NoteItem item : items) {
                if (item.resolutionState == NoteItem.ResolutionState.CLIENT) sftp.upload(item.name, item.path, item.uri);
                if (item.resolutionState == NoteItem.ResolutionState.SERVER) sftp.downloadFile(item);
                paths.add(item.path);
            }
            sftp.addMissingEntries(paths);
            sftp.closeDatabase();

            assertEquals(new HashSet<>(List.of("/a.md", "/sub/b.md")), paths);
            assertEquals("local\n", new String(Files.readAllBytes(new File(serverRoot, "notes/a.md").toPath()), StandardCharsets.UTF_8));
            assertEquals("remote\n", new String(Files.readAllBytes(new File(local, "sub/b.md").toPath()), StandardCharsets.UTF_8));
            return null;
        });
    }
}
