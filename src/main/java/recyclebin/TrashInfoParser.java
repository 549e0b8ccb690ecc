/*
 * Runnable that finds a recycle bin entry's info file, reads its text and parses it with the
 * presenter's trashInfoPattern. On a match with version 2, it passes the entry's uid, stored name
 * and stored path to each presenter Callback. Any exception, including a null folder or file along
 * the way, is handed to the presenter's notifyListeners as a string, so run never throws.
 */
package recyclebin;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

import documents.DocumentFolders;


import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import androidx.documentfile.provider.DocumentFile;

public final class TrashInfoParser implements Runnable {
    public final TrashInfoPresenter presenter;
    public final Context context;
    public final RepositoryModel repository;
    public final NoteFileModel info;

    public TrashInfoParser(TrashInfoPresenter trashInfoListener, Context context, RepositoryModel repository, NoteFileModel info) {
        presenter = trashInfoListener;
        this.context = context;
        this.repository = repository;
        this.info = info;
    }

    /**
     * Reads the trash info file of the recycle bin entry and passes the stored
     * file name and path to the listeners.
     */
    @Override
    public void run() {
        Context context = this.context;
        RepositoryModel repositoryDoc = this.repository;
        FileModel fileModel = this.info;
        TrashInfoPresenter listenerHandler = this.presenter;
        try {
            // This may create the recycle-bin folder; if it returns null, the getUri call throws
            // and the catch block reports it.
            DocumentFile binDir = DocumentFolders.getOrCreateDirectory(context, Uri.parse(repositoryDoc.getUri()), "recycle-bin");
            DocumentFile binInfoDir = DocumentFiles.getChild(context, binDir.getUri(), ".info");
            // The entry's mimeType value serves as the file name stem, so it must equal the bin
            // file name that writeTrashInfo appended the trash info extension to.
            String infoFileName = fileModel.mimeType + "." + ArchiveFormat.TRASH_INFO.extension;
            DocumentFile info = DocumentFiles.getChild(context, binInfoDir.getUri(), infoFileName);
            String trashInfo = DocumentFiles.readUriText(context, String.valueOf(info.getUri()));
            Matcher matcher = listenerHandler.trashInfoPattern.matcher(trashInfo);
            // With find, text before the header is allowed; if nothing matches, no listener is
            // called and no error is reported.
            if (matcher.find()) {
                // get the four parts of a trash info file
                String fileName = matcher.group(1);
                // For the body Name="a.md", Path="notes", DeletionDate=123, Version=2, the groups
                // are a.md, notes, 123 and 2, since . stops at each newline.
                String subFolder = matcher.group(2);
                String deletionDate = matcher.group(3);
                String version = matcher.group(4);

                Timber.i(".fileName %s .subFolder %s .deletionDate %s .version %s", fileName, subFolder, deletionDate, version);

                // writeTrashInfo always writes Version=2, so any other value is reported through
                // the catch block instead of being parsed.
                if (!version.equals("2")) {
                    throw new Exception("Version Mismatch");
                }

                for (Iterator iterator = Collections.unmodifiableSet(listenerHandler.listeners).iterator(); iterator.hasNext(); ) {
                    TrashInfoPresenter.Callback callbacks = (TrashInfoPresenter.Callback) iterator.next();
                    callbacks.onTrashInfoParsed(fileModel.uid, fileName, subFolder);
                }
            }

        } catch (Exception e) {
            listenerHandler.notifyListeners(e.toString());
        }
    }
}
