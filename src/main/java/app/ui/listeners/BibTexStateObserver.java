package app.ui.listeners;

import androidx.lifecycle.j0_2;

import org.eu.thedoc.bibtex.screens.BibTexFragment;

import v1.h1_2;

/**
 * Passes each new state value to the fragment's adapter together with fragment.T2. A value that is
 * not h1_2 throws ClassCastException.
 */
public final class BibTexStateObserver implements j0_2 {
    public final BibTexFragment fragment;

    public BibTexStateObserver(BibTexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b(Object t) {
        h1_2 state = (h1_2)t;
        BibTexFragment veta = this.fragment;
        veta.view.adapter.q(veta.T2, state);
    }
}
