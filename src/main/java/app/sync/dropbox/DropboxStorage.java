/*
 * Syncs files between the app and a Dropbox folder, implementing the BaseSyncTask hooks for
 * listing, uploading, downloading and deleting. testConnection must run first: it loads the parent
 * folder and a stored or freshly authorised credential, configures the shared DropboxSession and
 * copies its client into this instance. Every other method uses that client and builds server
 * paths by joining the parent folder with the relative path it receives. Note files are passed
 * through text helpers on the way up and down, while other files are copied as raw streams.
 */
package app.sync.dropbox;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Pair;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.filetypes.FileExtensions;
import dropbox.DropboxSession;
import prefs.PreferenceStore;
import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.sync.BaseSyncTask;

public final class DropboxStorage extends BaseSyncTask {
    /**
     * Set only by testConnection, from the client held by DropboxSession.
     */
    public DbxClientV2 client;
    /**
     * Server folder that prefixes every remote path; read from preferences in testConnection and
     * empty when none is saved.
     */
    public String parentFolder;

    @Override
    public final ArrayList listFiles(String path) {
        ArrayList list = new ArrayList<>();
        try {
            // Tags this thread's socket traffic so Android's network statistics can attribute it.
            TrafficStats.setThreadStatsTag(240);
            String folder = this.parentFolder;
            ListFolderResult result = this.client.files().listFolderBuilder(folder)
                    .withRecursive(true)
                    .withIncludeMountedFolders(true)
                    .withIncludeNonDownloadableFiles(true)
                    .start();
            // Walks every page of the listing, keeping files only
            while (true) {
                for (Metadata entry : result.getEntries()) {
                    // Strips the parent folder prefix by length: with parentFolder "/Notes",
                    // "/Notes/a/b.md" becomes "/a/b.md".
                    String relativePath = entry.getPathDisplay().substring(this.parentFolder.length());
                    if (entry instanceof FileMetadata) {
                        FileMetadata metadata = (FileMetadata) entry;
                        NoteItem noteItem = createServerEntry(metadata.getName(), relativePath, metadata.getServerModified().getTime());
                        // Entries for which createServerEntry returns null are left out of the
                        // result.
                        if (noteItem != null) {
                            list.add(noteItem);
                        }
                    }
                }
                if (!result.getHasMore()) {
                    break;
                }
                // The cursor from the previous page resumes the listing where it stopped.
                result = this.client.files().listFolderContinue(result.getCursor());
            }
        } catch (Exception e) {
            Timber.e(e);
            // Returns null rather than an empty list, so callers can tell a failed listing from an
            // empty folder.
            return null;
        }
        Timber.i("found %s serverFiles", list.size());
        return list;
    }

    public DropboxStorage(Context context, RepositoryModel repositoryModel) {
        super(context, repositoryModel);
    }

    @Override
    public final void deleteFile(String path) {
        String joinPath = EditorTextUtils.joinPath(this.parentFolder, path);
        logMessage("> deleteFileFromServer " + joinPath);
        Timber.i("deleting file from server %s", joinPath);
        try {
            TrafficStats.setThreadStatsTag(170);
            // Errors are logged and not rethrown, so callers cannot see whether the delete
            // succeeded.
            logMessage("Status for " + path + " " + this.client.files().deleteV2(joinPath).toString());
            Timber.i("> deleted");
        } catch (Exception e) {
            logMessage("Error > " + e.toString());
            Timber.e(e);
        }
    }

    @Override
    public final Pair<String, Integer> getHostAndPort() {
        // The API host the session's client calls, "name" or "name:port"
        URI api = URI.create("https://" + DropboxSession.host.getApi());
        return new Pair<>(api.getHost(), api.getPort() == -1 ? 443 : api.getPort());
    }

    @Override
    public final boolean testConnection() {
        PreferenceStore preferenceStore = this.prefs;
        this.parentFolder = preferenceStore.getString("dropbox-parent-folder", "");
        String credentialJson = preferenceStore.getString("dropbox-credential", "");
        boolean empty = credentialJson.isEmpty();
        boolean connected = false;
        boolean credentialLoaded = true;
        // With no saved credential, takes the one left by the Android auth flow and saves it so
        // later calls read it back through the branch below.
        if (empty) {
            DbxCredential credential = Auth.getDbxCredential();
            if (credential != null) {
                preferenceStore.putString("dropbox-credential", credential.toString());
                DropboxSession.configure(credential, context.getPackageName());
            } else {
                Timber.e("Couldn't get auth credential");
                credentialLoaded = false;
            }
        } else {
            try {
                DropboxSession.configure(DbxCredential.Reader.readFully(credentialJson), context.getPackageName());
            } catch (JsonReadException e) {
                Timber.e("Credential data corrupted: %s", e.getMessage());
                // Clears the corrupted credential so the next call falls back to the auth flow
                // instead of failing on the same data.
                preferenceStore.putString("dropbox-credential", "");
                credentialLoaded = false;
            }
        }
        try {
            // The client comes from the shared session, so it can be set even when this call
            // loaded no credential; connected still stays false then.
            DbxClientV2 dropboxClient = DropboxSession.client;
            if (dropboxClient == null) {
                // Thrown only to reach the catch below, which leaves this.client unchanged and the
                // result false.
                throw new IllegalStateException("Client not initialized.");
            }
            this.client = dropboxClient;
            // True only when both a credential was loaded and the session has a client.
            connected = credentialLoaded;
        } catch (Exception e) {
            Timber.e(e);
        }
        // Remembers the signed-in account id when it changed
        String userId;
        if (Auth.getDbxCredential() == null) {
            userId = null;
        } else {
            Intent authResult = AuthActivity.result;
            // The account id is read from the auth activity's result only when a credential from
            // the auth flow is present.
            userId = authResult.getStringExtra("UID");
        }
        String savedUserId = preferenceStore.getString("dropbox-user-id", "");
        // A null id leaves the saved one untouched, and an equal id skips the write.
        if (userId != null && !userId.equals(savedUserId)) {
            preferenceStore.putString("dropbox-user-id", userId);
        }
        return connected;
    }

    @Override
    public final void upload(String name, String path, Uri uri) {
        try {
            String joinPath = EditorTextUtils.joinPath(this.parentFolder, path);
            logMessage("> upload " + joinPath);
            boolean endsWithAny = DocumentFiles.endsWithAny(name, FileExtensions.NOTE_EXTENSIONS);
            Context context = this.context;
            InputStream inputStream;
            if (endsWithAny) {
                // Note files are read as text and encoded as UTF-8 before upload; other files are
                // streamed directly from the content resolver.
                byte[] bytes = DocumentFiles.readUriText(context, uri.toString()).getBytes(DocumentFiles.UTF8);
                inputStream = new ByteArrayInputStream(bytes);
            } else {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            // Try-with-resources closes whichever stream was opened, even if the upload throws.
            try (InputStream localStream = inputStream) {
                TrafficStats.setThreadStatsTag(140);
                // Replaces the server copy: a file changed on the client is uploaded over it.
                this.client.files().uploadBuilder(joinPath)
                        .withMode(WriteMode.OVERWRITE)
                        .withAutorename(false)
                        .withMute(false)
                        .withStrictConflict(false)
                        .uploadAndFinish(localStream);
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, reaches the caller unwrapped, even though upload
            // declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void download(String name, String path, Uri uri) {
        try {
            String joinPath = EditorTextUtils.joinPath(this.parentFolder, path);
            logMessage("> download " + joinPath);
            TrafficStats.setThreadStatsTag(169);
            try (DbxDownloader<FileMetadata> download = this.client.files().download(joinPath);
                 OutputStream openOutputStream = this.context.getContentResolver().openOutputStream(uri, "wt")) {
                InputStream inputStream = download.getInputStream();
                if (DocumentFiles.endsWithAny(name, FileExtensions.NOTE_EXTENSIONS)) {
                    // Note files are read fully as text and written back as bytes; other files are
                    // copied stream to stream.
                    openOutputStream.write(DocumentFiles.readStream(inputStream).getBytes());
                } else {
                    DocumentFiles.copyStream(inputStream, openOutputStream);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, and T is inferred as RuntimeException at each
        // call site, so the original throwable is thrown unchanged; the caller's "throw" never
        // runs and only satisfies the compiler.
        throw (T) thrown;
    }
}
