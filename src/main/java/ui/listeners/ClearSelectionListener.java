/*
 * Long-click handler that calls onCreateLocalRepository on each callback registered with the
 * repository screen.
 */
package ui.listeners;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.screens.repository.RepositoryPresenter;
import org.eu.thedoc.valbenex.screens.repository.RepositoryScreen;

/**
 * Long press on the repository screen's button: asks every registered callback to create a local
 * repository.
 */
public final class ClearSelectionListener implements View.OnLongClickListener {
    public final RepositoryScreen fragment;

    public ClearSelectionListener(RepositoryScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // This loops over an unmodifiable view of the screen's listener set, and each element is
        // cast to RepositoryPresenter.Callbacks.
        for (Iterator iterator = Collections.unmodifiableSet(fragment.listeners).iterator(); iterator.hasNext(); ) {
            RepositoryPresenter.Callbacks callbacks = (RepositoryPresenter.Callbacks) iterator.next();
            callbacks.onCreateLocalRepository();
        }
        // Returning true marks the long click as consumed, so Android does not go on to treat it
        // as a normal click.
        return true;
    }
}
