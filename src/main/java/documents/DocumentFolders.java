package documents;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.markdown.editor.DocumentFiles;

/**
 * Folder look-ups on a repository tree (SAF tree or file:// folder).
 */
public final class DocumentFolders {

    /**
     * Returns the named folder under the tree, creating it when missing; null when the tree cannot
     * be opened or the folder cannot be created.
     */
    public static DocumentFile getOrCreateDirectory(Context context, Uri treeUri, String name) {
        DocumentFile child = DocumentFiles.getChild(context, treeUri, name);
        if (child != null && child.exists() && child.isDirectory()) {
            return child;
        }
        DocumentFile tree = DocumentFiles.fromTreeUri(context, treeUri);
        return tree == null ? null : tree.createDirectory(name);
    }
}
