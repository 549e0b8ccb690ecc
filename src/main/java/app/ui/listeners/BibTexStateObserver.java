package app.ui.listeners;

import androidx.lifecycle.Observer;

import org.eu.thedoc.bibtex.screens.BibTexFragment;

import androidx.paging.PagingData;

/**
 * Passes each new state value to the fragment's adapter together with fragment.getLifecycle(). A value that is
 * not PagingData throws ClassCastException.
 */
public final class BibTexStateObserver implements Observer<Object> {
    public final BibTexFragment fragment;

    public BibTexStateObserver(BibTexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        PagingData state = (PagingData)t;
        BibTexFragment veta = this.fragment;
        veta.view.adapter.submitData(veta.getLifecycle(), state);
    }
}
