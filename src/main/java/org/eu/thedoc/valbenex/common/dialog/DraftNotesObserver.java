/*
 * Forwards each paging data emission to the draft notes adapter, tied to the dialog fragment's
 * lifecycle.
 */
package org.eu.thedoc.valbenex.common.dialog;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;
import androidx.paging.PagingData;

/**
 * Implementation of {@link Observer}
 */
public final class DraftNotesObserver implements Observer {

    public final DraftNotesDialogFragment fragment;
    public final DraftNotesAdapter draftController;

    public DraftNotesObserver(DraftNotesDialogFragment fragment, DraftNotesAdapter draftController) {
        this.fragment = fragment;
        this.draftController = draftController;
    }

    @Override
    public final void onChanged(Object __) {
        // The raw Observer receives Object, so the value is cast to PagingData; any other emitted
        // type throws ClassCastException.
        draftController.submitData(fragment.getLifecycle(), (PagingData) __);
    }
}
