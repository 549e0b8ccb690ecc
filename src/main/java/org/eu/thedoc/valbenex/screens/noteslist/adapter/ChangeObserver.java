/*
 * Forwards every kind of ObservableList change (a full change, or a range change, insert, move or
 * removal) to one no-argument listener and drops the positions and counts. Any edit to the
 * observed list therefore triggers the same refresh.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import androidx.databinding.ObservableList;

public final class ChangeObserver extends ObservableList.OnListChangedCallback<ObservableList> {
    /**
     * NotesListAdapter supplies a holder's updateMenuState here and keys each observer by its
     * holder so it can unregister it later.
     */
    public final OnChangeListener listener;

    public ChangeObserver(OnChangeListener onChangeListener) {
        this.listener = onChangeListener;
    }

    @Override 
    public final void onChanged(ObservableList sender) {
        this.listener.onChanged();
    }

    @Override 
    public final void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
        this.listener.onChanged();
    }

    @Override 
    public final void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
        this.listener.onChanged();
    }

    @Override 
    public final void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
        this.listener.onChanged();
    }

    @Override 
    public final void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
        this.listener.onChanged();
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
