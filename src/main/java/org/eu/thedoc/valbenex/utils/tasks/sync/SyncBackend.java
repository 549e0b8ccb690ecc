/*
 * Operations a remote sync backend offers: listing, transfer, deletion, host lookup and a
 * connection test. Upload and download declare `SftpException`, so callers must handle JSch
 * errors.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import android.net.Uri;
import android.util.Pair;

import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.util.ArrayList;

public interface SyncBackend {
    ArrayList listFiles(String gitDirPath);

    void upload(String fileName, String path, Uri fileUri) throws SftpException, IOException;

    void deleteFile(String path);

    Pair<String, Integer> getHostAndPort();

    boolean testConnection();

    void download(String name, String downloadUrl, Uri destinationBlocking)
            throws SftpException, IOException;
}
