package app.sync.dropbox;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Pair;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.UploadErrorException;

import api.DownloadArgs;
import api.DropboxApi;
import api.DropboxErrorValue;
import api.FileEntry;
import api.FileMetadata;
import api.ListFolderArgs;
import api.ListFolderResult;
import api.UploadArgs;
import api.UploadError;
import api.UploadResponseReader;
import api.WriteMode;
import auth.DropboxAuthHelper;
import client.DropboxClient;
import client.RawClient;
import editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.filetypes.FileExtensions;
import http.HttpTransport;
import logging.Logger2;
import net.ClientConfig;
import net.DefaultSerializer;
import net.DownloadResult;
import net.ResponseHandler;
import oauth.DropboxCredential;
import prefs.PreferenceStore;
import streams.StreamUtils;
import sync.SyncLock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.sync.BaseSyncTask;

/**
 * Syncs notes with a Dropbox folder. Every server path is parentFolder joined with a relative note
 * path. testConnection must succeed first, since it sets client and parentFolder.
 */
public final class DropboxStorage extends BaseSyncTask {
    public final SyncLock authHolder;
    public DropboxClient client;
    public String parentFolder;

    @Override
    public final ArrayList listFiles(String path) {
        ArrayList list = new ArrayList<>();
        try {
            // Tags this thread's sockets for TrafficStats accounting; each operation in this class
            // sets its own tag.
            TrafficStats.setThreadStatsTag(240);
            DropboxApi api = (DropboxApi) this.client.files;
            String folder = this.parentFolder;
            if (folder == null) {
                throw new IllegalArgumentException("Required value for 'path' is null");
            }
            // Unlike the upload pattern, this one also accepts an empty path, so the default empty
            // folder from testConnection passes.
            if (!Pattern.matches("(/(.|[\\r\\n])*)?|id:.*|(ns:[0-9]+(/.*)?)", folder)) {
                throw new IllegalArgumentException("String 'path' does not match pattern");
            }
            ListFolderResult result = api.listFolder(new ListFolderArgs(folder, true, false, false, false, true, null, null, null, true));
            // Walks every page of the listing, keeping files only
            while (true) {
                for (FileEntry entry : result.entries) {
                    // Keeps the leading slash: folder "/notes" and entry "/notes/a.md" give
                    // "/a.md". This assumes every entry path begins with the folder path.
                    String relativePath = entry.getPath().substring(this.parentFolder.length());
                    // Only files become notes; other entry types are skipped, and a null NoteItem
                    // is dropped.
                    if (entry instanceof FileMetadata) {
                        FileMetadata metadata = (FileMetadata) entry;
                        NoteItem noteItem = createNoteItem(metadata.name, relativePath, metadata.serverModified.getTime());
                        if (noteItem != null) {
                            list.add(noteItem);
                        }
                    }
                }
                // A page with hasMore set carries a cursor for the next page; the loop ends on the
                // first page without it.
                if (!result.hasMore) {
                    break;
                }
                result = ((DropboxApi) this.client.files).listFolderContinue(result.cursor);
            }
        } catch (Exception e10) {
            // A failure on any page discards the pages already collected.
            Logger2.logException(e10);
            return null;
        }
        Object[] objArr = {list.size()};
        Logger2.logger.i("found %s serverFiles", objArr);
        return list;
    }

    public DropboxStorage(Context context, RepositoryModel repositoryModel) {
        super(context, repositoryModel);
        this.authHolder = new SyncLock(1);
    }

    @Override
    public final void deleteFile(String str) {
        String joinPath = EditorTextUtils.joinPath(this.parentFolder, str);
        logMessage("> deleteFileFromServer " + joinPath);
        Object[] objArr = {joinPath};
        Logger2.Logger logger = Logger2.logger;
        logger.i("deleting file from server %s", objArr);
        try {
            TrafficStats.setThreadStatsTag(170);
            logMessage("Status for " + str + " " + ((DropboxApi) this.client.files).delete(joinPath).toString());
            logger.i("> deleted");
        } catch (Exception e10) {
            logMessage("Error > " + e10.toString());
            Logger2.logException(e10);
        }
    }

    @Override
    public final Pair<String, Integer> getHostAndPort() {
        return new Pair<>("dropbox.com", 443);
    }

    @Override
    public final boolean testConnection() {
        PreferenceStore preferenceStore = this.prefs;
        this.parentFolder = preferenceStore.getStringOr("dropbox-parent-folder", "");
        String credentialJson = preferenceStore.getStringOr("dropbox-credential", "");
        boolean empty = credentialJson.isEmpty();
        SyncLock syncLock = this.authHolder;
        boolean connected = false;
        boolean credentialLoaded = true;
        if (empty) {
            DropboxCredential credential = DropboxAuthHelper.getCredential();
            if (credential != null) {
                // Stored via toString(), which must yield JSON that DropboxCredential.READER can
                // parse on the next call.
                preferenceStore.putString2("dropbox-credential", credential.toString());
                syncLock.setCredential(credential);
            } else {
                Logger2.logger.e("Couldn't get auth credential", new Object[0]);
                credentialLoaded = false;
            }
        } else {
            try {
                syncLock.setCredential((DropboxCredential) DropboxCredential.READER.parse(credentialJson));
            } catch (JsonReadException e10) {
                Object[] objArr = {e10.getMessage()};
                Logger2.logger.e("Credential data corrupted: %s", objArr);
                preferenceStore.putString2("dropbox-credential", "");
                credentialLoaded = false;
            }
        }
        try {
            DropboxClient dropboxClient = (DropboxClient) syncLock.client;
            if (dropboxClient == null) {
                throw new IllegalStateException("Client not initialized.");
            }
            this.client = dropboxClient;
            // A client from an earlier call is still assigned when no credential loaded; only the
            // return value reports that.
            connected = credentialLoaded;
        } catch (Exception e10) {
            Logger2.logException(e10);
        }
        // Remembers the signed-in account id when it changed
        String userId;
        if (DropboxAuthHelper.getCredential() == null) {
            userId = null;
        } else {
            Intent authResult = AuthActivity.d;
            userId = authResult.getStringExtra("UID");
        }
        String savedUserId = preferenceStore.getStringOr("dropbox-user-id", "");
        // A null id never clears the stored one.
        if (userId != null && !userId.equals(savedUserId)) {
            preferenceStore.putString2("dropbox-user-id", userId);
        }
        return connected;
    }

    @Override
    public final void upload(String str, String str2, Uri uri) {
        try {
            String joinPath = EditorTextUtils.joinPath(this.parentFolder, str2);
            logMessage("> upload " + joinPath);
            boolean endsWithAny = DocumentFiles.endsWithAny(str, FileExtensions.NOTE_EXTENSIONS);
            Context context = this.context;
            InputStream inputStream;
            if (endsWithAny) {
                byte[] bytes = DocumentFiles.readUriText(context, uri.toString()).getBytes(DocumentFiles.UTF8);
                inputStream = new ByteArrayInputStream(bytes);
            } else {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            TrafficStats.setThreadStatsTag(140);
            DropboxApi api = (DropboxApi) this.client.files;
            if (joinPath == null) {
                throw new IllegalArgumentException("Required value for 'path' is null");
            }
            // Unlike listing, uploads need a non-empty path starting with "/", "ns:" or "id:".
            if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", joinPath)) {
                throw new IllegalArgumentException("String 'path' does not match pattern");
            }
            WriteMode preferredMode = WriteMode.preferred;
            // Falls back to WriteMode.DEFAULT when no preferred mode is set.
            WriteMode writeMode = preferredMode == null ? WriteMode.DEFAULT : preferredMode;
            UploadArgs uploadArgs = new UploadArgs(joinPath, writeMode, false, null, false, null, false, null);
            DropboxClient.DropboxRequestBuilder requestBuilder = api.client;
            DefaultSerializer defaultSerializer = DefaultSerializer.INSTANCE;
            UploadArgs.Serializer argsSerializer = UploadArgs.Serializer.INSTANCE;
            ClientConfig config = requestBuilder.config;
            // Builds the upload request by hand, with the arguments sent as a header
            String url = com.dropbox.core.d_2.c("content.dropboxapi.com", "2/files/upload");
            ArrayList headers = new ArrayList<>();
            requestBuilder.prepare();
            requestBuilder.addAuthHeaders(headers);
            com.dropbox.core.d_2.b(headers, config);
            // The body is the raw file bytes, hence the octet-stream type.
            headers.add(new HttpTransport.HttpHeader("Content-Type", "application/octet-stream"));
            com.dropbox.core.d_2.a(headers, config);
            String argsJson = RawClient.headerJson(argsSerializer, uploadArgs);
            headers.add(new HttpTransport.HttpHeader("Dropbox-API-Arg", argsJson));
            HttpTransport.Upload upload;
            try {
                upload = ((HttpTransport) config.transport).startUpload(url, headers);
            } catch (IOException e10) {
                // Failures while opening or sending are wrapped as NetworkIOException.
                throw new NetworkIOException(e10);
            }
            FileMetadata.Serializer resultSerializer = FileMetadata.Serializer.INSTANCE;
            UploadError.Serializer errorSerializer = UploadError.Serializer.INSTANCE;
            ResponseHandler<FileMetadata, UploadError, UploadErrorException> responseHandler = new UploadResponseReader(upload);
            try {
                try {
                    upload.start();
                    upload.upload(inputStream);
                } catch (IOUtil.ReadException e10) {
                    throw e10.a();
                } catch (IOException e10) {
                    throw new NetworkIOException(e10);
                }
                responseHandler.finish();
            } finally {
                // Runs even when sending or finish() throws, so the handler is always closed.
                responseHandler.close();
            }
            StreamUtils.closeQuietly(inputStream);
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, checked ones included, although the
            // method declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void download(String str, String str2, Uri uri) {
        try {
            String joinPath = EditorTextUtils.joinPath(this.parentFolder, str2);
            logMessage("> download " + joinPath);
            TrafficStats.setThreadStatsTag(169);
            DropboxApi api = (DropboxApi) this.client.files;
            DownloadArgs downloadArgs = new DownloadArgs(joinPath, null);
            List headers = Collections.EMPTY_LIST;
            DownloadResult download;
            try {
                RawClient rawClient = api.client;
                DefaultSerializer defaultSerializer = DefaultSerializer.INSTANCE;
                DownloadArgs.Serializer argsSerializer = DownloadArgs.Serializer.INSTANCE;
                FileMetadata.Serializer resultSerializer = FileMetadata.Serializer.INSTANCE;
                DropboxErrorValue.Serializer errorSerializer = DropboxErrorValue.Serializer.INSTANCE;
                download = rawClient.download("content.dropboxapi.com", downloadArgs);
            } catch (DbxWrappedException e10) {
                DropboxErrorValue errorValue = (DropboxErrorValue) e10.a;
                String message = DbxApiException.a(e10.c, errorValue, "2/files/download");
                DownloadErrorException downloadErrorException = new DownloadErrorException(message);
                // A wrapped error carrying a value becomes DownloadErrorException; one without a
                // value fails with NullPointerException.
                if (errorValue != null) {
                    throw downloadErrorException;
                }
                throw new NullPointerException("errorValue");
            }
            // The content stream of a closed download result can't be read.
            if (download.closed) {
                throw new IllegalStateException("This downloader is already closed.");
            }
            InputStream inputStream = download.content;
            OutputStream openOutputStream = this.context.getContentResolver().openOutputStream(uri);
            if (DocumentFiles.endsWithAny(str, FileExtensions.NOTE_EXTENSIONS)) {
                openOutputStream.write(StreamUtils.readString(inputStream, DocumentFiles.UTF8).getBytes());
            } else {
                DocumentFiles.copyStream(inputStream, openOutputStream);
            }
            StreamUtils.closeBoth(inputStream, openOutputStream);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown unchecked and unwrapped; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
