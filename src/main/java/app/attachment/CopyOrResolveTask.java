/*
 * Runs one of two unrelated jobs chosen by mode, casting the Object fields to different types in
 * each. Mode 0 stages a content Uri into a cache file and deletes the source document. It then
 * hands the cache file to AttachmentManager.enqueueCopy, so the copy and its callback run as a
 * separate task. Any other mode strips a stored common path from a file path and looks the rest up
 * under a stored tree Uri. The document it finds goes to a MultiModeTask on the ItemListenerHost's
 * executor; if nothing is found, an error goes out through notifyListeners.
 */
package app.attachment;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.UUID;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import files.AppFiles;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.bibtex.utils.BibTexPreferences;
import org.eu.thedoc.bibtex.utils.ItemListenerHost;
import org.eu.thedoc.bibtex.utils.MultiModeTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class CopyOrResolveTask implements Runnable {
    public final int mode;
    public final ListenerNotifier owner;
    /**
     * Holds a Uri in mode 0 and a BibTexPreferences in the other mode.
     */
    public final Object uri;
    /**
     * Holds a RepositoryModel in mode 0 and a Context in the other mode.
     */
    public final Object note;
    /**
     * Holds the note folder in mode 0 and the full file path to resolve in the other mode.
     */
    public final String folder;
    public final String displayName;

    public CopyOrResolveTask(ListenerNotifier listenerNotifier,
                             Object uri,
                             Object note,
                             String folder,
                             String displayName,
                             int i) {
        this.mode = i;
        this.owner = listenerNotifier;
        this.uri = uri;
        this.note = note;
        this.folder = folder;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        switch (this.mode) {
        case 0: {
            AttachmentManager attachmentManager = (AttachmentManager) this.owner;
            Uri uri = (Uri) this.uri;
            RepositoryModel note = (RepositoryModel) this.note;
            String folder = this.folder;
            String displayName = this.displayName;
            Context context = attachmentManager.context;
            try {
                File tempFile = AppFiles.createCacheFile(context, String.valueOf(UUID.randomUUID()), "");
                try (InputStream inputStream = new BufferedInputStream(
                        context.getContentResolver().openInputStream(uri))) {
                    DocumentFiles.copyStream(inputStream, context
                            .getContentResolver()
                            .openOutputStream(Uri.fromFile(tempFile), DocumentFiles.OpenMode.RWT.mode));
                    // The source is deleted only after its bytes are in the cache file. A failed
                    // delete is not logged, and the copy still goes ahead.
                    if (DocumentFiles.fromSingleUri(context, uri).delete()) {
                        Timber.i(".delete %s", new Object[]{uri});
                    }
                    // Passing false reaches copyMedia as isBinFile false, so the attachment lands
                    // in the note folder itself; the fixed tag lets listeners tell this request
                    // apart.
                    attachmentManager.enqueueCopy(note,
                            folder,
                            Uri.fromFile(tempFile),
                            displayName,
                            false,
                            "request-copy-bin-file");
                }
            } catch (Exception e) {
                Timber.e(e);
                attachmentManager.notifyListeners(e.getMessage());
            }
            return;
        }
        default: {
            ItemListenerHost itemListenerHost = (ItemListenerHost) this.owner;
            Object[] objArr = new Object[0x2];
            BibTexPreferences bibTexPreferences = (BibTexPreferences) this.uri;
            Context context2 = (Context) this.note;
            SharedPreferences preferences = bibTexPreferences.preferences;
            String prefName = bibTexPreferences.name;
            // Both settings are keyed by the preferences name plus a fixed suffix, and both
            // default to empty strings.
            String commonPath = preferences.getString(prefName + "-substitution-common-path", "");
            objArr[0x0] = commonPath;
            String substitutionUri = bibTexPreferences.preferences.getString(prefName + "-substitution-uri", "");
            objArr[0x1] = substitutionUri;
            Timber.i("\npath:%s\nuri:%s", objArr);
            int length = commonPath.length();
            int i = 0x0;
            String fileName;
            // The nested loops only test whether each setting contains any non-whitespace code
            // point. The first such point in commonPath starts a scan of substitutionUri, and the
            // first such point there triggers a single lookup. A blank commonPath ends the outer
            // loop and a blank substitutionUri reaches the break below; both report the
            // path-substitution error.
            while (true) {
                // Assigned on each pass so that fileName is set for the error message after the
                // loop.
                fileName = this.folder;
                if (i >= length) {
                    break;
                }
                int codePoint = commonPath.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    int length2 = substitutionUri.length();
                    int codePoint2;
                    for (int j = 0x0; j < length2; j += Character.charCount(codePoint2)) {
                        codePoint2 = substitutionUri.codePointAt(j);
                        if (!Character.isWhitespace(codePoint2)) {
                            Object[] objArr2 = new Object[0x3];
                            // replace drops every occurrence of commonPath, not only a leading
                            // one. With commonPath "/data/refs/" and folder
                            // "/data/refs/papers/a.pdf", the relative name is "papers/a.pdf".
                            String fileName2 = fileName.replace(commonPath, "");
                            Timber.i(fileName2, new Object[0x0]);
                            Uri rootUri = DocumentFile.fromTreeUri(context2, Uri.parse(substitutionUri)).getUri();
                            // The child document id is the tree's document id joined with the
                            // relative name, which lets the direct Uri be built without listing
                            // any folder.
                            String docId = EditorTextUtils.joinPath(DocumentsContract.getTreeDocumentId(rootUri), fileName2);
                            objArr2[0x0] = docId;
                            Uri childUri = DocumentsContract.buildDocumentUriUsingTree(rootUri, docId);
                            objArr2[0x1] = childUri;
                            objArr2[0x2] = rootUri;
                            Timber.d("\nid: %s\nchildUri: %s, \n uri: %s", objArr2);
                            DocumentFile childFile = DocumentFile.fromTreeUri(context2, childUri);
                            DocumentFile file = childFile;
                            // When the built Uri does not name a file, the tree is walked one
                            // segment at a time by exact name match. Blank segments are skipped,
                            // and a missing segment leaves file null for the rest of the walk.
                            if (!childFile.isFile()) {
                                Timber.i("> using find approach for fileName %s", fileName2);
                                file = DocumentFile.fromTreeUri(context2, rootUri);
                                for (String name : fileName2.split("/")) {
                                    if (!EditorTextUtils.isBlank(name)) {
                                        DocumentFile next = null;
                                        if (file != null) {
                                            for (DocumentFile docFile : file.listFiles()) {
                                                if (name.equals(docFile.getName())) {
                                                    next = docFile;
                                                    break;
                                                }
                                            }
                                        }
                                        file = next;
                                    }
                                }
                            }

                            if (file != null && file.exists()) {
                                itemListenerHost.executor.execute(new MultiModeTask(itemListenerHost, file, this.displayName, 0x0));
                                return;
                            }
                            // The message shows the full path before stripping, not the relative
                            // name that was looked up.
                            itemListenerHost.notifyListeners(String.format(
                                    context2.getString(R.string.toast_error),
                                    context2.getString(R.string.fragment_bibtex_file_not_found_error) + "\n\n" + fileName));
                            return;
                        }
                    }
                    break;
                }
                i += Character.charCount(codePoint);
            }
            itemListenerHost.notifyListeners(String.format(context2.getString(R.string.toast_error), context2.getString(R.string.fragment_bibtex_path_substitution_error) + "\n\n" + fileName));
            return;
        }
        }
    }
}
