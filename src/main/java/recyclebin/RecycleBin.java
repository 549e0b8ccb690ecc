package recyclebin;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

import app.markdown.editor.DocumentFiles;

import documents.DocumentFolders;


import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import androidx.documentfile.provider.DocumentFile;

public final class RecycleBin {
    /**
     * When false, moveToRecycleBin returns at once and copies nothing.
     */
    public static boolean enabled = true;
    public static RecycleBin instance;

    /**
     * Moves a file to the recycle bin.
     * <p>
     * Steps performed:
     * <ul>
     *     <li>Get the recycle-bin directory of the provided repository and create its .info directory if missing</li>
     *     <li>calculate the filename for the file in the recycle bin</li>
     *     <li>create the file in the recycle bin directory</li>
     *     <li>create a trash info file in the .info directory</li>
     * </ul>
     * </p>
     *
     * @param context    the context
     * @param repo       the repository of the file
     * @param sourceUri  the uri of the file to be moved to recycle bin
     * @param fileName   the file name of the moved file
     * @param parentPath the path stored in the trash info file
     * @return false when the file could not be copied to the recycle bin
     */
    public static boolean moveToRecycleBin(Context context, RepositoryModel repo, Uri sourceUri, String fileName, String parentPath) {
        Timber.i("addToRecycleBin");
        if (!enabled) {
            Timber.i("> bin disabled. return.");
            return true;
        }

        try {

            // A null folder ends the call with only a warning, and nothing is copied.
            DocumentFile binDir = DocumentFolders.getOrCreateDirectory(context, Uri.parse(repo.getUri()), "recycle-bin");

            if (binDir == null) {
                Timber.w("Check if recycle bin folder exists.");
                return false;
            }

            DocumentFile binInfoDir = DocumentFiles.getChild(context, binDir.getUri(), ".info");

            // Also creates .info when the existing entry is not a directory. If createDirectory
            // returns null, the copy still happens but no trash info is written.
            if (binInfoDir == null || !binInfoDir.isDirectory()) {
                binInfoDir = binDir.createDirectory(".info");
                Timber.i(".create-recycle-bin-info-directory");
            }


            String fileExtension = DocumentFiles.getExtension(fileName);
            String file_name = DocumentFiles.stripExtension(fileName);

            // The name is split so that a name unused in the bin folder can be picked. The trash
            // info still records the original fileName.
            String binFileName = DocumentFiles.uniqueFileName(context, binDir.getUri(), file_name, fileExtension);

            DocumentFile file = binDir.createFile(
                    "custom/zettel.notes",
                    binFileName
            );

            if (file != null) {
                Timber.d(".recycler-bin-add %s", file.getUri());

                // The target is opened in RWT mode, so any existing content is truncated. The
                // source uri is only read here.
                try (InputStream in = context.getContentResolver().openInputStream(sourceUri);
                     OutputStream out = context.getContentResolver().openOutputStream(file.getUri(), DocumentFiles.OpenMode.RWT.mode)) {
                    DocumentFiles.copyStream(in, out);
                }

                // Runs only after the copy returns. If the copy throws, the catch below runs and
                // no info file is created.
                if (binInfoDir != null) {
                    TrashInfoPresenter.writeTrashInfo(context, fileName, binFileName, parentPath, binInfoDir);
                }
                return true;
            }
            Timber.w("Document file null");
        } catch (Exception e) {
            // Every failure is logged and reported as false.
            Timber.e(e);
        }
        return false;
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static RecycleBin getInstance() {
        if (instance == null) {
            instance = new RecycleBin();
        }
        return instance;
    }
}
