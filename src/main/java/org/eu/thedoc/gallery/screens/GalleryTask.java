/*
 * Runs one of two jobs, fixed by which constructor built it. Mode 0 deletes the document at uri.
 * On success it posts to the fragment's main-thread executor to drop that URI from the pager and
 * show a success message; on failure it posts a message naming the file. Mode 1 passes uri and an
 * attribute list to every listener of a YamlAttributePopulator.
 */
package org.eu.thedoc.gallery.screens;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

import java.util.Collections;
import java.util.List;

import britetec.YamlAttributePopulator;

public final class GalleryTask implements Runnable {

    public final int mode;

    // owner
    // 0 - GalleryFragment
    // 1 - YamlAttributePopulator
    public final Object owner;

    public final String uri;

    // payload
    // 0 - GalleryFragment : String filePath
    // 1 - YamlAttributePopulator : List of attributes
    public final Object payload;

    /**
     * Mode 0: uri is the document to delete and payload is its display name, used in the failure
     * message.
     */
    public GalleryTask(GalleryFragment owner, String uri, String payload) {
        this.mode = 0;
        this.owner = owner;
        this.uri = uri;
        this.payload = payload;
    }

    /**
     * Mode 1 takes its arguments in a different order, with the attribute list before the uri.
     */
    public GalleryTask(YamlAttributePopulator owner, List payload, String uri) {
        this.mode = 1;
        this.owner = owner;
        this.payload = payload;
        this.uri = uri;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final GalleryFragment fragment =
                        (GalleryFragment) this.owner;
                final String filePath = (String) this.payload;
                final ThreadPools.MainThreadExecutor executor =
                        fragment.appSettings;
                // requireContext throws IllegalStateException if the fragment is detached by the
                // time the task runs.
                final Context context = fragment.requireContext();
                final String url = uri;
                final DocumentFile documentFile = DocumentFiles
                        .fromSingleUri(context,
                                Uri.parse(url));
                // A null document file or a false result from delete() takes the failure path, which
                // carries the display name.
                if (documentFile != null && documentFile.delete()) {
                    timber.log.Timber.i("> deleted file: %s", url);
                    // UI changes go through the main-thread executor because this task runs on
                    // whatever thread the fragment's executor uses.
                    executor.execute(() -> {
                        // The deleted page leaves the pager.
                        List<String> pages = new ArrayList<>(fragment.binding.pagerAdapter.getCurrentList());
                        // The list is copied and the first entry equal to url is removed, so [a,
                        // b, a] becomes [b, a]. Submitting the new list lets the adapter diff it
                        // against the old one.
                        pages.remove(url);
                        fragment.binding.pagerAdapter.submitList(pages);
                        fragment.showInformation(fragment.getString(org.eu.thedoc.valbenex.R.string.toast_success));
                    });
                } else {
                    executor.execute(() -> fragment.onMessage("Can't delete " + filePath));
                }
                return;
            }
            default: {
                YamlAttributePopulator populator =
                        (YamlAttributePopulator) owner;
                List tags = (List) payload;
                // Each listener gets the uri and the same list, on the thread that runs this task.
                for (YamlAttributePopulator.PopulateListener listener :
                        Collections.unmodifiableSet(populator.listeners)) {
                    listener.onAttributesUpdated(
                            this.uri, tags
                    );
                }
                return;
            }
        }
    }
}
