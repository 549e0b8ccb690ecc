package app.sync.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.oauth.DbxCredential;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import dropbox.DropboxSession;
import dropbox.LocalDropboxServer;
import okhttp3.OkHttpClient;

import org.eu.thedoc.filepicker.screens.ExplorerActivity;
import org.eu.thedoc.filepicker.screens.explorer.DropboxExplorerFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.sync.GitSyncTask;
import org.eu.thedoc.valbenex.utils.tasks.sync.OnWorker;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncRequest;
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
        // the SDK builds its URLs from a bare host name, so the stand-in's port is put in by
        // the HTTP client
        int port = Integer.parseInt(server.host().getApi().split(":")[1]);
        DropboxSession.host = new com.dropbox.core.DbxHost("127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1");
        DropboxSession.requestConfig = DbxRequestConfig.newBuilder("test")
                .withHttpRequestor(new OkHttp3Requestor(new OkHttpClient.Builder()
                        .sslSocketFactory(server.sslContext().getSocketFactory(), server.trustManager())
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .url(chain.request().url().newBuilder().port(port).build()).build()))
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
        OnWorker.run(() -> {
            File local = tmp.newFolder("local");
            Files.write(new File(local, "a.md").toPath(), "local\n".getBytes(StandardCharsets.UTF_8));
            server.put("/Notes/x/b.md", "remote b\n");
            server.put("/Notes/x/c.md", "remote c\n");
            server.put("/Other/d.md", "elsewhere\n");

            RepositoryModel repo = new RepositoryModel();
            repo.setTitle("dropboxrepo");
            repo.setUri(Uri.fromFile(local).toString());
            AppPreferences prefs = new AppPreferences(context, "dropboxrepo");
            prefs.putString2("dropbox-credential", new DbxCredential("token").toString());
            prefs.putString2("dropbox-parent-folder", "/Notes");
            DropboxStorage storage = new DropboxStorage(context, repo);
            assertTrue(storage.testConnection());

            GitSyncTask dispatcher = new GitSyncTask(context);
            ArrayList<NoteItem> items = storage.performSync(new SyncRequest(dispatcher, "dropboxrepo"), new SyncRequest(dispatcher, "dropboxrepo"));
            HashSet<String> paths = new HashSet<>();
            for (NoteItem item : items) {
                if (item.resolutionState == NoteItem.ResolutionState.CLIENT) storage.upload(item.name, item.path, item.uri);
                if (item.resolutionState == NoteItem.ResolutionState.SERVER) storage.downloadFile(item);
                paths.add(item.path);
            }
            storage.addMissingEntries(paths);
            assertEquals(new HashSet<>(List.of("/a.md", "/x/b.md", "/x/c.md")), paths);
            assertEquals("local\n", server.get("/Notes/a.md"));
            assertEquals("remote c\n", new String(Files.readAllBytes(new File(local, "x/c.md").toPath()), StandardCharsets.UTF_8));

            storage.deleteFile("/x/b.md");
            assertNull(server.get("/Notes/x/b.md"));
            storage.closeDatabase();
            return null;
        });
    }

    /**
     * The folder picker as the repository sheet starts it (ExplorerActivity with the account's
     * credential): it lists the parent folder, opens a subfolder and returns it.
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
        picker.selectCurrentFolder();
        assertEquals("/Notes/x", shadowOf(activity).getResultIntent().getStringExtra("args-parent-folder"));
    }
}
