package app.sync.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.work.ListenableWorker;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.oauth.DbxCredential;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dropbox.DropboxSession;
import dropbox.LocalDropboxServer;
import okhttp3.OkHttpClient;

import org.eu.thedoc.filepicker.screens.ExplorerActivity;
import org.eu.thedoc.filepicker.screens.explorer.DropboxExplorerFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.sync.ManualSync;
import org.eu.thedoc.valbenex.utils.tasks.sync.OnWorker;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Dropbox sync (SyncWorker's DROPBOX backend) and the Dropbox folder picker against the loopback
 * Dropbox stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxStorageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDropboxServer server = new LocalDropboxServer("token");

    @Before
    public void start() throws Exception {
        server.start();
        DropboxSession.host = server.host();
        DropboxSession.requestConfig = DbxRequestConfig.newBuilder("test")
                .withHttpRequestor(new OkHttp3Requestor(new OkHttpClient.Builder()
                        .sslSocketFactory(server.sslContext().getSocketFactory(), server.trustManager())
                        .build()))
                .build();
    }

    @After
    public void stop() {
        server.stop();
        DropboxSession.host = com.dropbox.core.DbxHost.DEFAULT;
        DropboxSession.requestConfig = null;
    }

    @Test
    public void listsUploadsDownloadsAndDeletes() throws Exception {
        File local = tmp.newFolder("local");
        Files.write(new File(local, "a.md").toPath(), "local\n".getBytes(StandardCharsets.UTF_8));
        server.put("/Notes/x/b.md", "remote b\n");
        server.put("/Notes/x/c.md", "remote c\n");
        server.put("/Other/d.md", "elsewhere\n");

        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("dropboxrepo");
        repo.setLabel("dropboxrepo");
        repo.setSyncMechanism("DROPBOX");
        repo.setUri(Uri.fromFile(local).toString());
        AppPreferences prefs = new AppPreferences(context, "dropboxrepo");
        prefs.putString2("dropbox-credential", new DbxCredential("token").toString());
        prefs.putString2("dropbox-parent-folder", "/Notes");

        // the sync SyncWorker runs: reachability of the session's host, listing, upload and download
        assertEquals(ListenableWorker.Result.success(), ManualSync.run(context, repo));
        assertEquals("local\n", server.get("/Notes/a.md"));
        // c.md is on the listing's second page
        assertEquals("remote c\n", new String(Files.readAllBytes(new File(local, "x/c.md").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(local, "d.md").exists());

        OnWorker.run(() -> {
            DropboxStorage storage = new DropboxStorage(context, repo);
            assertTrue(storage.testConnection());
            storage.deleteFile("/x/b.md");
            storage.closeDatabase();
            return null;
        });
        assertNull(server.get("/Notes/x/b.md"));
    }

    /**
     * The folder picker as the repository sheet starts it (ExplorerActivity with the account's
     * credential): it lists the parent folder, opens a subfolder, removes a file there and returns it.
     */
    @Test
    public void folderPickerListsOpensAndReturnsAFolder() throws Exception {
        server.put("/Notes/x/b.md", "remote b\n");
        server.put("/Notes/c.md", "remote c\n");
        Intent intent = new Intent(context, ExplorerActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("sync-service-string", "DROPBOX")
                .putExtra("args-identifier", "user")
                .putExtra("args-credential", new DbxCredential("token").toString())
                .putExtra("args-parent-folder", "/Notes");
        ExplorerActivity activity = Robolectric.buildActivity(ExplorerActivity.class, intent).setup().get();
        DropboxExplorerFragment picker = (DropboxExplorerFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(DropboxExplorerFragment.class::isInstance).findFirst().get();
        await(() -> picker.listView.adapter.items.stream().anyMatch(i -> "/Notes/x".equals(i.title) && "folder".equals(i.summary)));

        picker.openFolder(picker.listView.adapter.items.stream().filter(i -> "/Notes/x".equals(i.title)).findFirst().get());
        await(() -> picker.listView.adapter.items.stream().anyMatch(i -> "/Notes/x/b.md".equals(i.title)));
        // removing an entry deletes it remotely and lists the folder again without it
        picker.removeItem(picker.listView.adapter.items.stream().filter(i -> "/Notes/x/b.md".equals(i.title)).findFirst().get());
        await(() -> picker.listView.adapter.items.stream().noneMatch(i -> "/Notes/x/b.md".equals(i.title)));
        assertNull(server.get("/Notes/x/b.md"));
        picker.selectCurrentFolder();
        assertEquals("/Notes/x", shadowOf(activity).getResultIntent().getStringExtra("args-parent-folder"));
    }
}
