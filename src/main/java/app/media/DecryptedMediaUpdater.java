/*
 * Runs on the UI thread after decryption. It stores the decrypted bytes on the media item at the
 * given adapter position and asks the adapter to redraw that row.
 */
package app.media;

import timber.log.Timber;


import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;

public final class DecryptedMediaUpdater implements Runnable {
    public final MediaFragment fragment;
    public final byte[] data;
    public final int position;

    public DecryptedMediaUpdater(
            MediaFragment fragment,
            byte[] data,
            int position) {
        this.fragment = fragment;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void run() {
        MediaAdapter adapter = fragment.mediaView.adapter;
        int i = position;
        Timber.i("onDecrypted %s ", i);
        // The item is read back by position, so the position must still point at the same item it
        // had when decryption began.
        BaseModel fileModel = (BaseModel) adapter.peek(i);
        ((FileModel) fileModel).content = data;
        // The FileModel is changed in place, and notifyItemChanged makes that row rebind so the
        // new content shows.
        adapter.notifyItemChanged(i);
    }
}
