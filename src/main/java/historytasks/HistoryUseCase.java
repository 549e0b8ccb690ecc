/*
 * Records a note's revision history as unified diff files under the repository root and replays
 * it. applyPatch writes one diff from freshly read text back to the stored text, creating the
 * folders on first use. loadHistory orders those files by the time in their names and applies them
 * in turn to the current text, giving one FileItem per older revision.
 */
package historytasks;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.github.difflib.DiffUtils;
import com.github.difflib.UnifiedDiffUtils;
import com.github.difflib.patch.Patch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import files.AppFiles;
import nativecrash.CryptoAndDiffUtils;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import storage.FileItem;

/**
 * A note's history: each time a scan finds new content for a stored note, a patch from the new
 * content back to the stored one goes to "patches/<note id>/<time>.patch" under the repository
 * root. Applying the patches newest first to the current content gives the older revisions.
 */
public final class HistoryUseCase extends ListenerRegistry<HistoryUseCase.Listener> {
    public final Context context;

    public interface Listener {
        void onHistoryLoaded(ArrayList revisions);
    }

    public HistoryUseCase(Context context) {
        this.context = context;
    }

    /**
     * note.content holds the stored content and content the one just read; nothing is written when
     * they are equal.
     */
    public final void applyPatch(RepositoryModel repo, Note note, String content) {
        // With no stored content there is nothing to diff back to, and equal texts would give an
        // empty patch, so both cases return before any folder is touched.
        if (note.content == null || note.content.equals(content)) {
            return;
        }
        DocumentFile folder = DocumentFiles.findDocumentByPath(context, Uri.parse(repo.getUri()), "patches/" + note.id);
        if (folder == null) {
            folder = createPatchFolder(Uri.parse(repo.getUri()), String.valueOf(note.id));
        }
        if (folder == null) {
            Timber.w("no patch folder for %s", note.relativeFilename);
            return;
        }
        // patchTime parses the millisecond timestamp in this name back out to order the patches.
        DocumentFile file = folder.createFile("text/x-diff", System.currentTimeMillis() + ".patch");
        if (file == null) {
            Timber.w("can't create patch for %s", note.relativeFilename);
            return;
        }
        try {
            // The diff goes from content to note.content, so applying it to the new text restores
            // the stored one; a failed write is only logged.
            DocumentFiles.writeToUri(context, file.getUri().toString(), CryptoAndDiffUtils.unifiedDiff(content, note.content));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * The revisions before currentContent, newest first. A patch that no longer fits ends the list.
     */
    public final ArrayList<FileItem> loadHistory(RepositoryModel repo, Note note, String currentContent) {
        ArrayList<FileItem> revisions = new ArrayList<>();
        DocumentFile folder = AppFiles.findPatchFolder(context, Uri.parse(repo.getUri()), note.id);
        if (folder == null || !folder.isDirectory()) {
            return revisions;
        }
        List<DocumentFile> patches = new ArrayList<>(Arrays.asList(folder.listFiles()));
        // Newest first, so 200.patch sorts before 100.patch.
        patches.sort((a, b) -> Long.compare(patchTime(b), patchTime(a)));
        // The -1 limit keeps trailing empty strings, so "a\nb\n" becomes [a, b, ""] and a final
        // newline survives; patch text is split the same way.
        List<String> lines = Arrays.asList(currentContent.split("\\R", -1));
        for (DocumentFile patchFile : patches) {
            try {
                String text = DocumentFiles.readUriText(context, patchFile.getUri().toString());
                Patch<String> patch = UnifiedDiffUtils.parseUnifiedDiff(Arrays.asList(text.split("\\R", -1)));
                // Each patch applies to the previous result, stepping one revision older; a
                // failure ends the walk, since every older patch depends on this one.
                lines = DiffUtils.patch(lines, patch);
            } catch (Exception e) {
                Timber.e(e);
                break;
            }
            FileItem item = new FileItem(patchTime(patchFile), patchFile.getUri());
            item.setTitle(item.getLastModifiedText());
            item.setContent(EditorTextUtils.joinLines(lines, false, '\n'));
            revisions.add(item);
        }
        return revisions;
    }

    private DocumentFile createPatchFolder(Uri root, String noteId) {
        DocumentFile patches = DocumentFiles.findDocumentByPath(context, root, "patches");
        if (patches == null) {
            DocumentFile base = DocumentFiles.fromTreeUri(context, root);
            patches = base == null ? null : base.createDirectory("patches");
        }
        return patches == null ? null : patches.createDirectory(noteId);
    }

    /**
     * For "1234.patch" this gives 1234. A null name becomes "", so substring(0, -6) throws; that
     * case, a name that is too short and a non-numeric name all fall back to the last-modified
     * time.
     */
    private static long patchTime(DocumentFile file) {
        String name = file.getName() == null ? "" : file.getName();
        try {
            return Long.parseLong(name.substring(0, name.length() - ".patch".length()));
        } catch (RuntimeException e) {
            return file.lastModified();
        }
    }
}
