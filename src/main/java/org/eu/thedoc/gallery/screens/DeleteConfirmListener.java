/*
 * Positive-button handler of the gallery delete dialog. A click queues a GalleryTask on the
 * fragment's executor with the image URI and its display name, whatever dialog or button index is
 * passed.
 */
package org.eu.thedoc.gallery.screens;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final GalleryFragment fragment;
    public final String uri;
    public final String filePath;

    public DeleteConfirmListener(GalleryFragment fragment, String uri, String filePath) {
        this.fragment = fragment;
        this.uri = uri;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.executor.execute(new GalleryTask(fragment, uri, filePath));
    }
}
