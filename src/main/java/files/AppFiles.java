package files;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import app.markdown.editor.DocumentFiles;

/**
 * Folders the app keeps inside a repository.
 */
public final class AppFiles {

    /**
     * The folder holding a note's history patches: "patches/<note id>" under the repository root.
     * It may not exist.
     */
    public static DocumentFile findPatchFolder(Context context, Uri repoUri, long noteId) {
        DocumentFile root = DocumentFiles.fromTreeUri(context, repoUri);
        if (root == null) return null;
        DocumentFile patches = DocumentFiles.getChild(context, root.getUri(), "patches");
        if (patches == null) return null;
        return DocumentFiles.getChild(context, patches.getUri(), String.valueOf(noteId));
    }

    /**
     * A file in the app's cache folder named name, with "." and the extension when one is given.
     * The file is not created.
     */
    public static File createCacheFile(Context context, String name, String extension) {
        return new File(context.getCacheDir(), extension.isEmpty() ? name : name + "." + extension);
    }
}
