/*
 * Server side of repository sync over WebDAV, using a Sardine client. testConnection reads the
 * settings, builds the client and sets baseUrl; the file methods then map relative paths to URLs
 * through url(). Listing walks folders recursively and gives null on any error. Delete errors are
 * only logged, while upload and download errors reach the caller.
 */
package webdav;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.github.sardine.DavResource;
import com.github.sardine.Sardine;
import com.github.sardine.impl.SardineImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContextBuilder;
import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.sync.BaseSyncTask;

import app.markdown.editor.DocumentFiles;
import timber.log.Timber;

/**
 * Syncs a repository with a WebDAV folder ("webdav-baseUrl"); server paths are relative to it,
 * like "/sub/note.md".
 */
public final class WebDavSyncManager extends BaseSyncTask {
    /**
     * Both fields stay null until testConnection runs, so it must come before any other server
     * call.
     */
    public Sardine sardine;
    public String baseUrl;

    public WebDavSyncManager(Context context, RepositoryModel repository) {
        super(context, repository);
    }

    /** The URL of a relative path, each segment percent-encoded. */
    public final String url(String path) {
        StringBuilder sb = new StringBuilder(baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            sb.append('/').append(Uri.encode(segment));
        }
        return sb.toString();
    }

    @Override
    public final ArrayList listFiles(String path) {
        ArrayList<NoteItem> items = new ArrayList<>();
        try {
            // Depth 1 lists only direct children; the trailing slash addresses the folder as a
            // collection.
            List<DavResource> resources = sardine.list(url(path) + "/", 1);
            // the first entry is the listed folder itself
            for (int i = 1; i < resources.size(); i++) {
                DavResource resource = resources.get(i);
                String name = resource.getName();
                String newFilePath = path + "/" + name;
                if (resource.isDirectory()) {
                    // Folders whose names start with a dot are skipped with all their contents;
                    // files with such names are still listed.
                    if (name.startsWith(".")) continue;
                    ArrayList<NoteItem> subfolderItems = listFiles(newFilePath);
                    // cancel whole operation for any occurring error
                    if (subfolderItems == null) return null;
                    items.addAll(subfolderItems);
                } else {
                    // A resource without a modified date gets time 0. Entries that
                    // createServerEntry turns down come back null and are left out.
                    NoteItem item = createServerEntry(name, newFilePath,
                            resource.getModified() == null ? 0L : resource.getModified().getTime());
                    if (item != null) items.add(item);
                }
            }
            return items;
        } catch (Exception e) {
            Timber.e(e);
            logMessage("Error > " + e);
            // Unlike an empty list, null tells the caller that the listing failed.
            return null;
        }
    }

    @Override
    public final void upload(String name, String path, Uri fileUri) throws IOException {
        logMessage("> upload " + path);
        // create the missing folders on the way: /A/B/img.png -> A, A/B
        String folder = "";
        String[] parts = path.split("/");
        // The last part is the file name, so only the folders before it are checked and created,
        // from the top down.
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].isEmpty()) continue;
            folder = folder + "/" + parts[i];
            String folderUrl = url(folder) + "/";
            if (!sardine.exists(folderUrl)) {
                sardine.createDirectory(folderUrl);
            }
        }
        // The source stream is closed even if put fails; put errors go on to the caller.
        try (InputStream is = context.getContentResolver().openInputStream(fileUri)) {
            sardine.put(url(path), is);
        }
    }

    @Override
    public final void deleteFile(String path) {
        logMessage("> deleteFileFromServer " + path);
        try {
            sardine.delete(url(path));
        } catch (IOException e) {
            Timber.e(e);
            logMessage("Error > " + e);
        }
    }

    @Override
    public final Pair<String, Integer> getHostAndPort() {
        URI uri = URI.create(prefs.getString("webdav-baseUrl", ""));
        int port = uri.getPort() != -1 ? uri.getPort() : "http".equalsIgnoreCase(uri.getScheme()) ? 80 : 443;
        return new Pair<>(uri.getHost(), port);
    }

    @Override
    public final boolean testConnection() {
        baseUrl = prefs.getString("webdav-baseUrl", "");
        String username = prefs.getString("webdav-username", "");
        String password = prefs.getString("webdav-password", "");
        boolean trustPrivateCert = prefs.getBoolean("webdav-trust-private-cert", false);
        try {
            HttpClientBuilder builder = HttpClientBuilder.create();
            // With the private-certificate setting on, the client accepts self-signed certificates
            // and skips the host name check.
            if (trustPrivateCert) {
                builder.setSSLSocketFactory(new SSLConnectionSocketFactory(
                        SSLContextBuilder.create().loadTrustMaterial(new TrustSelfSignedStrategy()).build(),
                        NoopHostnameVerifier.INSTANCE));
            }
            sardine = new SardineImpl(builder, username, password);
            // The connection counts as working only if the base folder exists for these
            // credentials; any exception gives false.
            return sardine.exists(url("") + "/");
        } catch (Exception e) {
            Timber.e(e);
            logMessage("Error > " + e);
            return false;
        }
    }

    @Override
    public final void download(String name, String path, Uri destination) throws IOException {
        logMessage("> download " + path);
        // If opening the destination fails, the server stream that is already open is closed
        // before the exception is rethrown.
        InputStream is = sardine.get(url(path));
        OutputStream os;
        try {
            os = context.getContentResolver().openOutputStream(destination,
                    DocumentFiles.OpenMode.RWT.mode);
        } catch (IOException | RuntimeException e) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        // copyStream closes both streams
        DocumentFiles.copyStream(is, os);
    }

    @Override
    public final void closeDatabase() {
        super.closeDatabase();
        try {
            // The client is shut down after the base cleanup, and any error from the shutdown is
            // ignored.
            if (sardine != null) sardine.shutdown();
        } catch (IOException ignored) {
        }
    }
}
