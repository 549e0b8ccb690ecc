package files;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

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
}
