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
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.dropbox.core.android.AuthActivity;

import app.testing.AppStart;
import dropbox.DropboxSession;
import dropbox.LocalDropboxServer;
import okhttp3.OkHttpClient;
import tasks.ActionNotifier;
import tasks.FolderOrImportTask;

import org.eu.thedoc.filepicker.screens.ExplorerActivity;
import org.eu.thedoc.filepicker.screens.explorer.DropboxExplorerFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
        AuthActivity.result = null;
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
        prefs.putString("dropbox-credential", new DbxCredential("token").toString());
        prefs.putString("dropbox-parent-folder", "/Notes");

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

    /** A server copy shorter than the local file replaces it whole, leaving no old bytes. */
    @Test
    public void aShorterDownloadReplacesTheLocalFileWhole() throws Exception {
        File local = tmp.newFolder("local");
        File note = new File(local, "a.md");
        Files.write(note.toPath(), "a longer local text\n".getBytes(StandardCharsets.UTF_8));
        server.put("/Notes/a.md", "short\n");
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("dropboxshort");
        repo.setUri(Uri.fromFile(local).toString());
        AppPreferences prefs = new AppPreferences(context, "dropboxshort");
        prefs.putString("dropbox-credential", new DbxCredential("token").toString());
        prefs.putString("dropbox-parent-folder", "/Notes");

        OnWorker.run(() -> {
            DropboxStorage storage = new DropboxStorage(context, repo);
            assertTrue(storage.testConnection());
            storage.download("a.md", "/a.md", Uri.fromFile(note));
            storage.closeDatabase();
            return null;
        });
        assertEquals("short\n", new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
    }

    /** A remote delete that fails (the entry is already gone) is reported to the picker. */
    @Test
    public void aFailedRemoteDeleteIsReported() throws Exception {
        ActionNotifier notifier = new ActionNotifier();
        java.util.List<String> messages = new java.util.ArrayList<>();
        notifier.addListener(new ActionNotifier.ActionListener() {
            @Override public void onUpdated() { messages.add("updated"); }
            @Override public void onMessage(String message) { messages.add(message); }
        });
        OnWorker.run(() -> {
            new FolderOrImportTask(notifier, "/Notes/gone.md", new DbxClientV2(DropboxSession.requestConfig, "token", server.host()), 0).run();
            return null;
        });
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.List.of("can't delete /Notes/gone.md"), messages);
    }

    /**
     * The repository sheet's Dropbox choice: the SDK's sign-in, then, back on the sheet with the
     * account's credential, the folder picker (ExplorerActivity): its root lists the root's own
     * entries, it opens subfolders, removes a file there and returns the folder.
     */
    @Test
    public void theSheetSignsInAndItsFolderPickerListsOpensAndReturnsAFolder() throws Exception {
        server.put("/Notes/x/b.md", "remote b\n");
        server.put("/Notes/c.md", "remote c\n");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        await(() -> main.repoModel != null);
        RepoBottomSheetDialogFragment sheet = AppStart.openRepoSheet(main);
        AppStart.popupItem(sheet.syncTextView, R.id.menu_sync_dropbox);
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the sign-in's answer (a stand-in for the Dropbox web sign-in: the token comes as the
        // secret of an OAuth 2 answer), and the app comes back
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token")
                .putExtra("UID", "user");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExplorerActivity.class.getName(), intent.getComponent().getClassName());

        ExplorerActivity activity = Robolectric.buildActivity(ExplorerActivity.class, intent).setup().get();
        DropboxExplorerFragment picker = (DropboxExplorerFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(DropboxExplorerFragment.class::isInstance).findFirst().get();
        await(() -> picker.listView.adapter.items.stream().anyMatch(i -> "/Notes".equals(i.title) && "folder".equals(i.summary)));
        assertTrue(picker.listView.adapter.items.stream().noneMatch(i -> i.title.startsWith("/Notes/")));
        row(picker, "/Notes").performClick();
        await(() -> picker.listView.adapter.items.stream().anyMatch(i -> "/Notes/x".equals(i.title) && "folder".equals(i.summary)));

        row(picker, "/Notes/x").performClick();
        await(() -> picker.listView.adapter.items.stream().anyMatch(i -> "/Notes/x/b.md".equals(i.title)));
        // removing an entry deletes it remotely and lists the folder again without it
        row(picker, "/Notes/x/b.md").performLongClick();
        await(() -> picker.listView.adapter.items.stream().noneMatch(i -> "/Notes/x/b.md".equals(i.title)));
        assertNull(server.get("/Notes/x/b.md"));
        // its first row selects the open folder
        row(picker, "/").performClick();
        assertEquals("/Notes/x", shadowOf(activity).getResultIntent().getStringExtra("args-parent-folder"));
    }

    /** The picker's row of the entry, laid out as the picker shows it. */
    private static android.view.View row(DropboxExplorerFragment picker, String title) {
        int position = picker.listView.adapter.items.indexOf(picker.listView.adapter.items.stream()
                .filter(i -> title.equals(i.title)).findFirst().get());
        return AppStart.shownRow(picker.listView.rootView.findViewById(R.id.fragment_generic_recyclerView), position).itemView;
    }
}
