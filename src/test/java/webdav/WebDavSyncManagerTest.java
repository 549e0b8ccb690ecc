/*
 * Runs the app's WebDAV sync and its WebDAV folder picker against an in-process HTTP server on a
 * free loopback port, whose handler maps each path below /dav onto a temporary folder. start
 * builds that folder with notes/sub in place before each test, and stop shuts the server down
 * afterwards. The first test syncs a local file and a remote file both ways, then deletes the
 * remote copy through WebDavSyncManager. The second drives the repository sheet's WebDAV dialog
 * into the explorer, makes a folder there and passes the chosen folder back as the activity
 * result.
 */
package webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.work.ListenableWorker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.eu.thedoc.filepicker.screens.ExplorerActivity;
import org.eu.thedoc.filepicker.screens.explorer.WebDAVExplorerFragment;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.WebdavDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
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

import app.testing.AppStart;

/**
 * WebDAV sync started through SyncWorker, and the WebDAV folder picker, against a small WebDAV
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDavSyncManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in start and read by handle and both tests; root is the folder that the /dav context
     * maps onto.
     */
    private HttpServer server;
    private File root;

    /** PROPFIND (depth 0 and 1), HEAD, GET, PUT, MKCOL and DELETE on the files below root. */
    private void handle(HttpExchange exchange) throws IOException {
        // The raw path is decoded, so a request for "/dav/notes/new%20folder/a%20b.md" reaches the
        // file "new folder/a b.md" on disk.
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        // Stripping the context prefix maps the URL onto root, so "/dav/notes/sub" becomes
        // root/notes/sub.
        File file = new File(root, path.substring("/dav".length()));
        // Stays empty except for PROPFIND and a GET of a non-empty file, so every other reply goes
        // out with no body.
        byte[] response = new byte[0];
        int code;
        switch (exchange.getRequestMethod()) {
            case "PROPFIND": {
                if (!file.exists()) {
                    code = 404;
                    break;
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\">");
                // The requested resource comes first and its children after it. For a plain file
                // listFiles gives null, so only the file itself is listed.
                List<File> listed = new ArrayList<>(List.of(file));
                File[] children = file.listFiles();
                // Only an explicit "Depth: 0" leaves the children out; a missing header, "1" or
                // "infinity" all list exactly one level and never deeper.
                if (children != null && !"0".equals(exchange.getRequestHeaders().getFirst("Depth"))) listed.addAll(List.of(children));
                // getlastmodified uses the RFC 1123 form, with US day and month names and GMT
                // hours whatever the JVM's default locale and time zone are.
                SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
                for (File f : listed) {
                    // Built from the path below root, with only spaces escaped and a trailing
                    // slash on folders: root/notes/new folder gives "/dav/notes/new%20folder/".
                    String href = "/dav" + f.getAbsolutePath().substring(root.getAbsolutePath().length()).replace(" ", "%20")
                            + (f.isDirectory() ? "/" : "");
                    xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop>")
                            .append(f.isDirectory() ? "<D:resourcetype><D:collection/></D:resourcetype>"
                                    : "<D:resourcetype/><D:getcontentlength>" + f.length() + "</D:getcontentlength>")
                            .append("<D:getlastmodified>").append(rfc1123.format(new Date(f.lastModified())))
                            .append("</D:getlastmodified></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
                }
                response = xml.append("</D:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
                code = 207;
                break;
            }
            case "HEAD":
                code = file.exists() ? 200 : 404;
                // HEAD answers with length -1, meaning no body, then closes the exchange and
                // returns so that the common write at the end is skipped.
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
                return;
            case "GET":
                code = file.isFile() ? 200 : 404;
                if (code == 200) response = Files.readAllBytes(file.toPath());
                break;
            case "PUT":
                try (InputStream is = exchange.getRequestBody()) {
                    // Replaces the whole file. Parent folders are never created here, so a new
                    // remote folder must first be made by MKCOL; otherwise Files.write throws and
                    // the IOException leaves the handler.
                    Files.write(file.toPath(), is.readAllBytes());
                }
                code = 201;
                break;
            case "MKCOL":
                // mkdir makes one level only and fails when the folder already exists or its
                // parent is missing; both cases answer 405.
                code = file.mkdir() ? 201 : 405;
                break;
            case "DELETE":
                // File.delete removes only files and empty folders, so a non-empty folder answers
                // 404 just as a missing path does.
                code = file.delete() ? 204 : 404;
                break;
            default:
                code = 405;
        }
        // An empty response is sent with length -1, so the reply has no body; passing 0 would make
        // HttpServer send a chunked body instead.
        exchange.sendResponseHeaders(code, response.length == 0 ? -1 : response.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response);
        }
    }

    @Before
    public void start() throws Exception {
        // notes/sub exists before each test, so the base URL /dav/notes resolves and holds a
        // subfolder for the sync and the picker to find.
        root = tmp.newFolder("dav");
        assertTrue(new File(root, "notes/sub").mkdirs());
        // Port 0 lets the system pick a free port, which the tests read back through getAddress to
        // build their URLs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dav", this::handle);
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void listsUploadsDownloadsAndDeletes() throws Exception {
        File local = tmp.newFolder("local");
        // The spaces in the folder and file names send the sync through the %20 handling of
        // request paths and hrefs.
        assertTrue(new File(local, "new folder").mkdir());
        Files.write(new File(local, "new folder/a b.md").toPath(), "local\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "notes/sub/b.md").toPath(), "remote\n".getBytes(StandardCharsets.UTF_8));

        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("davrepo");
        repo.setLabel("davrepo");
        repo.setSyncMechanism("WEBDAV");
        repo.setUri(Uri.fromFile(local).toString());
        AppPreferences prefs = new AppPreferences(context, "davrepo");
        prefs.putString("webdav-baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/notes");
        prefs.putString("webdav-username", "user");
        prefs.putString("webdav-password", "secret");

        // the sync SyncWorker runs: listing, upload (with the new folder) and download
        assertEquals(ListenableWorker.Result.success(), ManualSync.run(context, repo));
        assertEquals("local\n", new String(Files.readAllBytes(new File(root, "notes/new folder/a b.md").toPath()), StandardCharsets.UTF_8));
        assertEquals("remote\n", new String(Files.readAllBytes(new File(local, "sub/b.md").toPath()), StandardCharsets.UTF_8));

        OnWorker.run(() -> {
            WebDavSyncManager dav = new WebDavSyncManager(context, repo);
            assertTrue(dav.testConnection());
            // The path is relative to the base URL: "/sub/b.md" becomes DELETE
            // /dav/notes/sub/b.md, which handle maps onto root/notes/sub/b.md.
            dav.deleteFile("/sub/b.md");
            dav.closeDatabase();
            return null;
        });
        assertFalse(new File(root, "notes/sub/b.md").exists());
    }

    /**
     * The folder picker as the repository sheet's WebDAV dialog starts it (ExplorerActivity): it
     * lists the parent folder, creates a folder, and the chosen location fills the dialog's URL.
     */
    @Test
    public void folderPickerListsCreatesAndReturnsAFolder() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity main = AppStart.startMain();
        RepoBottomSheetDialogFragment sheet = AppStart.openRepoSheet(main);
        AppStart.popupItem(sheet.syncTextView, R.id.menu_sync_webdav);
        WebdavDialogFragment dialog = (WebdavDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("webdav-dialog");
        dialog.urlEdit.setText(base + "/dav/notes");
        dialog.usernameEdit.setText("user");
        dialog.passwordEdit.setText("secret");
        // The remote-path button starts the explorer for a result. Robolectric records that start
        // instead of running it, and the recorded intent is reused below.
        dialog.getDialog().findViewById(R.id.dialog_webdav_button_remote_path).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;

        ExplorerActivity activity = Robolectric.buildActivity(ExplorerActivity.class, intent).setup().get();
        WebDAVExplorerFragment picker = (WebDAVExplorerFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(WebDAVExplorerFragment.class::isInstance).findFirst().get();
        // The listing arrives asynchronously, so await polls until the row for notes/sub appears;
        // its title is the served href without the trailing slash.
        await(() -> picker.listView.adapter.items.stream().anyMatch(i -> "/dav/notes/sub".equals(i.title) && "folder".equals(i.summary)));

        // the add button asks for the new folder's name, and the picker opens it
        AppStart.tap(picker.listView.rootView.findViewById(R.id.fragment_generic_fab));
        EditorDialogFragment name = (EditorDialogFragment) picker.getChildFragmentManager().getFragments().stream()
                .filter(EditorDialogFragment.class::isInstance).findFirst().get();
        name.editText.setText("new");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picker opens the folder it has just made. The wait also needs two rows, although the
        // new folder is empty on disk and its PROPFIND lists only the folder itself.
        await(() -> "/dav/notes/new".equals(picker.currentFolder) && picker.listView.adapter.items.size() == 2);
        assertTrue(new File(root, "notes/new").isDirectory());
        // its first row selects the open folder
        AppStart.shownRow(picker.listView.rootView.findViewById(R.id.fragment_generic_recyclerView), 0).itemView.performClick();
        // Hands the explorer's result back to MainActivity against the request intent, which is
        // how the chosen folder reaches the dialog's URL field.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(base + "/dav/notes/new", dialog.urlEdit.getText().toString());
    }
}
