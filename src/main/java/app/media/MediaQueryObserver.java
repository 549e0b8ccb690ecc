/*
 * Last step of the media query chain. Each PagingData that the query LiveData emits goes to the
 * adapter, which ties the submission to a Lifecycle.
 */
package app.media;

import androidx.lifecycle.Observer;
import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingData;

import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;
import org.eu.thedoc.valbenex.screens.media.MediaScreen;

/**
 * Passes each new page of media, with the fragment's lifecycle, to the media adapter.
 */
public final class MediaQueryObserver implements Observer {
    public final MediaFragment fragment;

    public MediaQueryObserver(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        PagingData mediaState = (PagingData) t;
        MediaScreen mediaScreen = fragment.mediaView;
        // The fragment's own lifecycle is used here, while MediaFragmentObserver observes the
        // query with the view lifecycle owner.
        Lifecycle owner = fragment.getLifecycle();
        MediaAdapter adapter = mediaScreen.adapter;
        adapter.submitData(owner, mediaState);
    }
}
