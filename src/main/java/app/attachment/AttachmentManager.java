/*
 * Copies a content Uri into a repository's document tree as an attachment and builds a Markdown
 * link to the new file. copyMedia runs the chain: resolveMediaLocation picks the target folder,
 * resolveTargetFile creates a uniquely named document there, the bytes are streamed across, and
 * buildMarkdownLink turns the same folder and created name into the link returned in a CopyResult.
 * enqueueCopy wraps that call in a CopyMediaTask on the inherited executor. The task classes in
 * this package deliver results to Listener callbacks and errors through notifyListeners.
 */
package app.attachment;

import androidx.documentfile.provider.DocumentFile;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import files.FileNameResolver;
import prefs.PreferenceStore;

public final class AttachmentManager extends ListenerNotifier<AttachmentManager.Listener> {

    public final Context context;
    /**
     * Read on every copyMedia call, so changed link-style settings apply to the next copy without
     * rebuilding this manager.
     */
    public final AppPreferences preferences;

    public AttachmentManager(Context context, AppPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * The relativePath flag travels through CopyMediaTask's absolutePath field into copyMedia's
     * isBinFile parameter. It therefore decides whether the repository's media-location setting
     * applies, not how the link is written. Nothing waits for the copy, and its outcome arrives
     * through listeners under the given tag.
     */
    public void enqueueCopy(RepositoryModel repository,
                            String currentNoteFolder,
                            Uri delayedUri,
                            String displayName,
                            boolean relativePath,
                            String tag) {
        Executor bgExecutor = executor;
        Runnable task = new CopyMediaTask(this, repository, currentNoteFolder, delayedUri,
                displayName, relativePath, tag);
        bgExecutor.execute(task);
    }

    /**
     * Returns null when file is null or when createFile yields no document, and callers turn null
     * into an error message. An IOException from opening or copying the streams propagates to the
     * caller.
     */
    public CopyResult copyMedia(RepositoryModel noteRepository,
                                String currentNoteTreeUri,
                                Uri file,
                                String displayName,
                                boolean isBinFile) throws IOException {
        if (file != null) {
            Context context = this.context;

            // Computed once and used both to choose the parent folder and to build the link, so
            // the link points at the folder the file was created in.
            String mediaLocation = resolveMediaLocation(context,
                    noteRepository, currentNoteTreeUri, isBinFile);
            DocumentFile attachmentFile = resolveTargetFile(context, noteRepository, file, displayName, mediaLocation);

            PreferenceStore preferences = this.preferences;
            // Link style defaults to plain Markdown image syntax and to absolute paths; isBinFile
            // has no bearing on either.
            final boolean usePrettyFormat = preferences.getBoolean(R.string.prefs_note_editor_attachment_image_link_alternate_key, false);
            boolean absolutePath = preferences
                    .getBoolean(R.string.prefs_note_editor_absolute_path_for_attachments_key,
                            true);

            if (attachmentFile != null) {
                // perform file copy
                DocumentFiles.copyStream(new BufferedInputStream(context.getContentResolver().openInputStream(file)),
                        context.getContentResolver()
                                .openOutputStream(attachmentFile.getUri(), DocumentFiles.OpenMode.RWT.mode));

                // return file name and markdown link
                return new CopyResult(
                        attachmentFile.getName(),
                        buildMarkdownLink(
                                currentNoteTreeUri,
                                attachmentFile.getName(),
                                mediaLocation,
                                absolutePath,
                                usePrettyFormat));
            }
        }
        return null;
    }

    /**
     * With isBinFile false the note folder is returned unchanged. Otherwise the repository's
     * media-location code decides: "0" gives "/", "2" gives the folder stored in the repository's
     * shared preferences, "3" joins the note folder with that stored value, and any other code
     * falls back to the note folder. For example, code "3" with note folder "notes" and stored
     * value "img" returns joinPath("notes", "img"). An unset stored value yields "", which
     * resolveTargetFile treats as the repository root.
     */
    public static String resolveMediaLocation(Context context,
                                              RepositoryModel repository,
                                              String currentNoteFolder,
                                              boolean isBinFile) {
        String location = currentNoteFolder;
        String repoTitle = repository.getTitle();
        // The shared-preferences file is named by the repository title, or by "_default_pref" for
        // an untitled repository.
        String prefName = repoTitle.isEmpty() ? "_default_pref" : repoTitle;

        if (isBinFile) {
            String binLocation = repository.getMediaLocation();
            switch (binLocation) {
                case "0":
                    return "/";
                case "2": {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(prefName,
                            Context.MODE_PRIVATE);
                    return sharedPreferences.getString(
                            context.getString(R.string.prefs_repository_media_location), "");
                }
                case "3": {
                    // pathSpec always ends up equal to prefName, so cases "2" and "3" read the
                    // same preferences file and key.
                    String pathSpec = prefName;
                    String repoTitle2 = repository.getTitle();
                    if (!repoTitle2.isEmpty())
                        pathSpec = repoTitle2;
                    SharedPreferences sharedPreferences2 = context.getSharedPreferences(pathSpec,
                            Context.MODE_PRIVATE);
                    String subfolder = sharedPreferences2.getString(
                            context.getString(R.string.prefs_repository_media_location), "");
                    return EditorTextUtils.joinPath(location, subfolder);
                }
                default:
                    break;
            }
        }
        return location;
    }

    /**
     * The parent is the repository tree itself when mediaLocation is empty. Otherwise the direct
     * child lookup is tried first and the path search is the fallback, so "/" from code "0" also
     * goes through these lookups. An empty displayName falls back to the name resolved from the
     * source Uri. The name is then split into base and extension so that uniqueFileName can choose
     * a name that is free in the parent.
     */
    public static DocumentFile resolveTargetFile(Context context,
                                           RepositoryModel repository,
                                           Uri file,
                                           String displayName,
                                           String mediaLocation) {
        String uni;
        DocumentFile treeUri;
        String name2;
        DocumentFile parent;
        DocumentFile child;
        treeUri = DocumentFiles.fromTreeUri(context, Uri.parse(repository.getUri()));
        if (!mediaLocation.isEmpty()) {
            child = DocumentFiles.getChild(context, treeUri.getUri(), mediaLocation);

            if (child != null && child.exists()) {
                parent = child;
            } else {
                parent = DocumentFiles.findDocumentByPath(context, treeUri.getUri(), mediaLocation);
            }
        } else {
            parent = treeUri;
        }
        name2 = displayName.isEmpty()
                ? FileNameResolver.resolveName(context, file)
                : displayName;
        uni = DocumentFiles.getExtension(name2);
        String base = DocumentFiles.stripExtension(name2);

        // create file
        return parent.createFile(
                "custom/zettel.notes", DocumentFiles.uniqueFileName(
                        context, parent.getUri(), base, uni));
    }

    /**
     * Suppose joinPath yields "notes/img/cat photo.png", currentNoteTreeUri is "notes" and
     * absolutePath is false. The prefix and the slash after it are cut, giving "img/cat
     * photo.png", and the space is encoded, giving "img/cat%20photo.png". The label is the name
     * without its extension. An image extension adds a leading "!", or in the alternate style the
     * result becomes "![[img/cat%20photo.png]]".
     */
    public static String buildMarkdownLink(String currentNoteTreeUri,
                                           String attachmentFile,
                                           String mediaLocation,
                                           boolean absolutePath,
                                           boolean useImageLinkAltStyle) {
        // url local format path convention
        String path = EditorTextUtils.joinPath(mediaLocation, attachmentFile);
        // The note-folder prefix is removed only when the joined path starts with it; a path
        // outside the note folder stays as joined, even when a relative link was requested.
        if (!absolutePath) {
            if (path.startsWith(currentNoteTreeUri)) {
                path = path.substring(currentNoteTreeUri.length());
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
            }
        }
        // Only spaces are percent-encoded; every other character goes into the link unchanged.
        path = path.replace(" ", "%20");
        String markdownOut = "[" + DocumentFiles.stripExtension(attachmentFile) + "](" + path + ")";

        // assumes that all images have those extensions
        if (DocumentFiles.endsWithAny(path, RegexPatterns.imageExtensions)) {
            // The alternate embed style uses the encoded path alone and drops the label.
            if (useImageLinkAltStyle) {
                return "![[" + path + "]]";
            } else {
                return "!".concat(markdownOut);
            }
        }

        return markdownOut;
    }


    /**
     * onMediaCopied gets single results from CopyMediaTask, DownloadUrlTask and UiDispatchTask.
     * onUrisImported gets a whole batch, in which null marks a Uri that could not be copied.
     */
    public interface Listener
            extends ListenerNotifier.Listener {
        void onUrisImported(String tag, ArrayList<CopyResult> importedUri);
        void onMediaCopied(CopyResult copyResult, String tag);
    }

    /**
     * path holds the created document's name from getName, not a folder path, and link holds the
     * Markdown text. Equality compares both fields and tolerates nulls.
     */
    public static final class CopyResult {
        public final String path;
        public final String link;

        public CopyResult(String path, String link) {
            this.path = path;
            this.link = link;
        }

        @Override
        public final boolean equals(Object o) {
            if (o instanceof CopyResult) {
                CopyResult other = (CopyResult) o;
                return Objects.equals(path, other.path) && Objects.equals(link, other.link);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode(path) * 31 + Objects.hashCode(link);
        }

        @Override
        public final String toString() {
            // The two values are labelled "a" and "b" in the output, in field order.
            String[] names = "a;b".split(";");
            Object[] values = {path, link};
            StringBuilder builder = new StringBuilder(CopyResult.class.getSimpleName()).append("[");
            for (int i = 0; i < names.length; i++) {
                builder.append(names[i]).append("=").append(values[i]);
                if (i != names.length - 1) {
                    builder.append(", ");
                }
            }
            return builder.append("]").toString();
        }
    }
}
