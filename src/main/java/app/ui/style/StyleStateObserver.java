package app.ui.style;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.j0_2;

import org.eu.thedoc.bibtex.screens.styles.StyleView;
import org.eu.thedoc.bibtex.screens.styles.TexStyleFragment;

import paging.BibTexState;

/**
 * Observer that passes each new BibTexState to the style list adapter.
 */
public final class StyleStateObserver implements j0_2 {

    public final TexStyleFragment fragment;

    public StyleStateObserver(TexStyleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void b(Object o) {

        // A value of any other type throws ClassCastException.
        BibTexState newState = (BibTexState)o;

        StyleView view = fragment.styleView;

        a0_2 lifecycleOwner = fragment.T2;
        // The fragment's T2 field is passed along with the state.
        view.adapter.q(lifecycleOwner, newState);
    }
}
