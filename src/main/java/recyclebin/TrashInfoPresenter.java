package recyclebin;

import timber.log.Timber;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;


import org.eu.thedoc.basemodule.common.ListenerNotifier;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Example: a body with Name="a.md" and Path="notes" yields the groups a.md, notes, the millisecond
 * time and 2.
 */
public final class TrashInfoPresenter extends ListenerNotifier<TrashInfoPresenter.Callback> {
    // Format of the trash info files
    public final Pattern trashInfoPattern = Pattern.compile("\\[Trash Info\\]\\nName=\"(.*)\"\\nPath=\"(.*)\"\\nDeletionDate=(.*)\\nVersion=(.*)");

    /**
     * Writes a trash info file.
     * These files are used to restore trashed files.
     *
     * @param context     the context
     * @param fileName    the original name of the trashed file
     * @param binFileName the name of the trashed file in the bin folder
     * @param parentPath  the path of the parent directory of the trashed file
     * @param binInfoDir  info folder of the recycle bin
     * @throws IOException if writing the file fails
     */
    public static void writeTrashInfo(Context context, String fileName, String binFileName, String parentPath, DocumentFile binInfoDir) throws IOException {
        // Named after the bin copy plus the trash info extension. If createFile returns null,
        // nothing is written and no error is raised.
        DocumentFile trashInfo = binInfoDir.createFile("custom/zettel.notes", binFileName + "." + ArchiveFormat.TRASH_INFO.extension);
        if (trashInfo != null) {
            // Epoch milliseconds at write time, stored as decimal digits.
            long deletionDate = System.currentTimeMillis();

            // fileName and parentPath must contain no line break, because the read pattern matches
            // each field within one line.
            String infoFileBody = "[Trash Info]\n" +
                    "Name=\"" + fileName + "\"\n" +
                    "Path=\"" + parentPath + "\"\n" +
                    "DeletionDate=" + deletionDate + "\n" +
                    "Version=2\n";

            DocumentFiles.writeToUri(context, trashInfo.getUri().toString(), infoFileBody);
            Timber.i(".recycler-bin-add-info %s", infoFileBody);
        }
    }

    public interface Callback extends ListenerNotifier.Listener {
        void onTrashInfoParsed(String uid, String fileName, String subFolder);
    }
}
