/*
 * Adapts one owner object to two callbacks. As a DocumentFiles.EntryFactory it turns each listed
 * entry into a FileModel, or into null when the entry is skipped. As a swipe-refresh listener it
 * walks the gallery listeners and then turns off the refresh indicator.
 */
package app.repo.scan;

import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.filetypes.FileExtensions;
import app.markdown.editor.DocumentFiles;
import app.notes.NoteScanner;

import org.eu.thedoc.gallery.screens.GalleryBaseScreen;
import org.eu.thedoc.gallery.screens.GalleryModuleView;
import org.eu.thedoc.valbenex.databases.models.FileModel;

import java.util.Collections;

/**
 * One object serves two callbacks, and owner is cast per role. It is a RepoScanner for create and
 * a GalleryModuleView for onRefresh.
 */
public final class ScanCallbacks implements DocumentFiles.EntryFactory, SwipeRefreshLayout.OnRefreshListener {
    public final Object owner;

    public ScanCallbacks(Object obj) {
        this.owner = obj;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        GalleryModuleView galleryModuleView = (GalleryModuleView) this.owner;
        for (GalleryBaseScreen.GalleryScreenListener galleryScreenListener : Collections.unmodifiableSet(galleryModuleView.listeners)) {
            galleryScreenListener.getClass();
        }
        galleryModuleView.refreshLayout.setRefreshing(false);
    }

    @Override // app.markdown.editor.DocumentFiles.EntryFactory
    public Object create(String name, Uri uri, String rPath, long date, long modifiedDate, boolean isFolder) {
        ((RepoScanner) this.owner).getClass();
        // Returns null for folders, for anything under /.zettel-notes/, for names without a
        // dot-separated extension and for note or encrypted extensions. For example, "photo.png"
        // splits into two parts and passes, while "README" or "a." splits into one part and is
        // rejected.
        if (!isFolder) {
            if (!rPath.startsWith("/.zettel-notes/")) {
                if (name.split("\\.").length <= 1 || DocumentFiles.endsWithAny(name, FileExtensions.NOTE_EXTENSIONS) || DocumentFiles.endsWithAny(name, FileExtensions.ENCRYPTED_EXTENSIONS)) {
                    return null;
                }
                FileModel fileModel = new FileModel();
                // The file name, not a MIME string, is stored in mimeType, and later scan queries
                // build on it.
                fileModel.mimeType = name;
                fileModel.date = date;
                fileModel.modifiedDate = modifiedDate;
                fileModel.uri = NoteScanner.stripSuffix(rPath, name);
                fileModel.resolveType();
                // uid is the full document Uri string, the key the scan compares against stored
                // rows and the list of stored paths.
                fileModel.uid = uri.toString();
                return fileModel;
            }
        }
        return null;
    }
}
