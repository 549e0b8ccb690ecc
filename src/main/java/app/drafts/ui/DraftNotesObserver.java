/*
 * Each emitted set of draft pages goes to the list adapter bound to the view lifecycle, so paging
 * work tied to it stops when the fragment's view is destroyed.
 */
package app.drafts.ui;

import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesFragment;

/**
 * Hands each new page of drafts to the draft list.
 */
public final class DraftNotesObserver implements Observer<PagingData<NoteDraftModel>> {
    public final DraftNotesFragment fragment;

    public DraftNotesObserver(DraftNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PagingData<NoteDraftModel> data) {
        fragment.notesView.adapter.submitData(fragment.getViewLifecycleOwner().getLifecycle(), data);
    }
}
