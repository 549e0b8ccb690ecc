package org.eu.thedoc.valbenex.utils.tasks.sync;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;


import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Syncs files with an SFTP server.
 */
public final class SftpSyncProvider extends BaseSyncTask {
    public final JSch jsch;
    public ChannelSftp channel;
    public String remoteRoot;

    public SftpSyncProvider(Context context, RepositoryModel repo) {
        super(context, repo);
        this.jsch = new JSch();
    }

    @Override
    public final ArrayList listFiles(String path) {
        ArrayList<NoteItem> items = new ArrayList<>();
        try {
            String remotePath = EditorTextUtils.joinPath(remoteRoot, path);
            channel.cd(remotePath);
            Timber.i(remotePath);
            Iterator<ChannelSftp.LsEntry> entries = channel.ls("*").iterator();

            // loop all files
            while (entries.hasNext()) {
                ChannelSftp.LsEntry e = entries.next();

                // get file paths
                String newFilePath = path.concat("/").concat(e.getFilename());
                Timber.d("name: %s, path: %s, folder: %s",
                        e.getFilename(), newFilePath, path);

                // scan subfolder
                if (e.getAttrs().isDir() && !e.getFilename().startsWith(".")) {
                    Timber.d("> folder");

                    ArrayList<NoteItem> subfolderItems = listFiles(newFilePath);

                    // cancel whole operation for any occurring error
                    if (subfolderItems != null) {
                        items.addAll(subfolderItems);
                    } else {
                        return null;
                    }
                } else {
                    NoteItem item = createServerEntry(e.getFilename(), newFilePath,
                            new Date(e.getAttrs().getMTime() * 1000L).getTime());
                    if (item != null) items.add(item);
                }
            }

            return items;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Uploads the file at {@code source} to {@code path} below the remote root, creating missing
     * folders on the way.
     *
     * @param name   The file name, removed from the end of {@code path} to get its folder.
     * @param path   The file path below the remote root.
     * @param source The local file.
     */
    @Override
    public final void upload(String name, String path, Uri source)
            throws SftpException, IOException {
        String remotePath = EditorTextUtils.joinPath(remoteRoot, path);
        logMessage("> upload " + remotePath);

        // remove file name
        String rootPath = path.endsWith(name) ?
                path.substring(0, path.length() - name.length()) : path;

        // create root folders
        // A/B/img.png -> with subfolders: A -> B -> img.png
        String subFolder = "";
        for (String subFolderPart : rootPath.split("/")) {
            if (subFolderPart.isEmpty()) continue;

            subFolder = EditorTextUtils.joinPath(subFolder, subFolderPart);
            // without a trailing slash, which servers refuse in mkdir
            String subFolderUri = EditorTextUtils.joinPath(remoteRoot, subFolder);

            Timber.d("> subfolder: %s, rootFolder: %s, subFolderUri: %s",
                    subFolderPart, subFolder, subFolderUri);

            // create folder if not exists
            try {
                channel.stat(subFolderUri);
            } catch (SftpException ignored) {
                channel.mkdir(subFolderUri);
            }
        }

        try (InputStream localFileStream = context.getContentResolver().openInputStream(source)) {
            channel.put(localFileStream, remotePath);
        }
    }

    /**
     * Removes a given file from the remote server.
     *
     * @param path The path of the file below the remote root.
     */
    @Override
    public final void deleteFile(String path) {
        String remotePath = EditorTextUtils.joinPath(remoteRoot, path);

        logMessage("> deleteFileFromServer " + remotePath);
        Timber.i("deleting file from server %s", remotePath);
        try {
            channel.rm(remotePath);
            Timber.i("> deleted");
        } catch (SftpException e) {
            Timber.e(e);
        }
    }

    @Override
    public final Pair<String, Integer> getHostAndPort() {
        String host = prefs.getString("sftp-host");
        int port = Integer.parseInt(prefs.getString("sftp-port", "-1"));

        return new Pair<>(host, port);
    }

    @Override
    public final boolean testConnection() {
        String host = prefs.getString("sftp-host");
        int port = Integer.parseInt(prefs.getString("sftp-port", "22"));
        String user = prefs.getString("sftp-user");
        String password = prefs.getString("sftp-pass");

        String keyString = prefs.getString("sftp-key");
        String keyPassPref = prefs.getString("sftp-key-pass");

        byte[] key = keyString.getBytes(DocumentFiles.UTF8);
        byte[] passphrase = keyPassPref.getBytes(DocumentFiles.UTF8);

        // root folder on the server
        remoteRoot = prefs.getString("sftp-parent-folder");

        boolean useKey = key.length > 0;
        boolean usePassPhrase = useKey && passphrase.length > 0;

        try {
            // use key or password
            Session session = jsch.getSession(user, host, port);
            if (useKey) {
                if (usePassPhrase) {
                    // with passphrase
                    jsch.addIdentity("sftp-key", key, null, passphrase);
                } else {
                    // no passphrase
                    jsch.addIdentity("sftp-key", key, null, null);
                }

                // use only publickey authentication
                session.setConfig("PreferredAuthentications", "publickey");
            } else {
                session.setPassword(password);
                session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
            }

            // disable strict host checking to avoid host verification issues,
            // remove this if host verification is required
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(10000);

            Timber.i("ssh session connect");
            channel = (ChannelSftp) session.openChannel("sftp");

            // get UUID which is used to test permissions
            String testUUID = UUID.randomUUID().toString() + "-1";
            testUUID = EditorTextUtils.joinPath(remoteRoot, testUUID);

            // start sftp channel
            channel.connect(0);
            Timber.i("channelSftp connect");

            // test by creating and deleting sub folder
            Timber.i("testing user permissions by creating dir: %s", testUUID);
            channel.mkdir(testUUID);
            channel.rmdir(testUUID);
        } catch (Exception exception) {
            Timber.e(exception);
            return false;
        }
        return true;
    }

    @Override
    public final void download(String name, String path, Uri destination)
            throws SftpException, IOException {
        path = EditorTextUtils.joinPath(remoteRoot, path);
        logMessage("> download " + path);
        try (OutputStream os = context.getContentResolver().openOutputStream(destination,
                DocumentFiles.OpenMode.RWT.mode)) {

            channel.get(path, os);

        }
    }

    @Override
    public final void closeDatabase() {
        super.closeDatabase();

        // disconnect from the server
        try {
            if (channel != null) {
                Session session = channel.getSession();
                channel.disconnect();
                session.disconnect();

                Timber.i("channel disconnect: %s", !channel.isConnected());
                Timber.i("session disconnect: %s", !session.isConnected());
            }
        } catch (Exception ignored) {
        }
    }
}
