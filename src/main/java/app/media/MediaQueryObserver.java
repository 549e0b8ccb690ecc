package app.media;

import androidx.lifecycle.Observer;
import androidx.lifecycle.a0_2;

import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;
import org.eu.thedoc.valbenex.screens.media.MediaFragment2;

import v1.BibTexState;

/**
 * Passes each new BibTexState, together with the fragment's T2 value, to the media adapter's q.
 */
public final class MediaQueryObserver implements Observer {
    public final MediaFragment fragment;

    public MediaQueryObserver(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        BibTexState mediaState = (BibTexState) t;
        MediaFragment2 MediaView = fragment.mediaView;
        a0_2 owner = fragment.T2;
        MediaAdapter adapter = MediaView.adapter;
        adapter.q(owner, mediaState);
    }
}
