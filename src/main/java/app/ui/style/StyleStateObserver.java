package app.ui.style;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import org.eu.thedoc.bibtex.screens.styles.StyleView;
import org.eu.thedoc.bibtex.screens.styles.TexStyleFragment;

import androidx.paging.PagingData;

/**
 * Observer that passes each new PagingData to the style list adapter.
 */
public final class StyleStateObserver implements Observer<Object> {

    public final TexStyleFragment fragment;

    public StyleStateObserver(TexStyleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {

        // A value of any other type throws ClassCastException.
        PagingData newState = (PagingData)o;

        StyleView view = fragment.styleView;

        Lifecycle lifecycleOwner = fragment.getLifecycle();
        // The fragment's lifecycle is passed along with the state.
        view.adapter.submitData(lifecycleOwner, newState);
    }
}
