/*
 * Reads fontView from the fragment on every emission, so it must be set before the first value
 * arrives.
 */
package screens;

import androidx.lifecycle.Observer;

import org.eu.thedoc.fonts.screens.FontFragment;
import org.eu.thedoc.fonts.screens.FontView;

import androidx.paging.PagingData;

/**
 * Pushes each new PagingData into the font list adapter.
 */
public final class FontFragmentObserver implements Observer {
    public final FontFragment fragment;

    public FontFragmentObserver(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        PagingData state = (PagingData) o;

        FontFragment fontFragment = this.fragment;
        FontView fontView = fontFragment.fontView;
        // Passing the fragment's Lifecycle ties paging work to it, so loading stops when that
        // lifecycle is destroyed.
        fontView.adapter.submitData(fontFragment.getLifecycle(), state);
    }
}
