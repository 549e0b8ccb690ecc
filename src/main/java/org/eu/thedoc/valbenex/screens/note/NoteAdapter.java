/*
 * Base for the note screen's list adapters: it holds the inflater, the context, an AppPreferences
 * opened on the settings store, the host listener and one SwipeLayoutManager shared by every row.
 * A drag move rebuilds the list as a copy, resubmits it and then reports the move to the host with
 * the subclass's getType label; a swipe is only logged.
 */
package org.eu.thedoc.valbenex.screens.note;

import timber.log.Timber;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import filterlist.SubmitListAdapter;


import app.ui.support.SwipeCallback;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.basemodule.screens.widgets.SwipeLayoutManager;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

public abstract class NoteAdapter<T extends BaseModel, V extends RecyclerView.ViewHolder> extends SubmitListAdapter<T, V> implements SwipeCallback.ItemMoveCallback {
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * One instance per adapter, so every row of the list registers with the same manager.
     */
    public final SwipeLayoutManager swipeStateHelper;
    public final AppPreferences preferences;
    public final NoteAdapterListener listener;

    public NoteAdapter(DiffUtil.ItemCallback<T> diffCallback, LayoutInflater inflater, Context context, NoteAdapterListener listener) {
        super(diffCallback);
        this.inflater = inflater;
        this.context = context;
        this.preferences = new AppPreferences(context, "_settings");
        this.listener = listener;
        this.swipeStateHelper = new SwipeLayoutManager();
    }

    @Override
    public final void onMove(int fromPosition, int toPosition) {
        Timber.i("onRowMoved from:%s, to:%s", fromPosition, toPosition);
        // The move is applied to a copy of the list, and getCurrentList() changes only through
        // submitList.
        final List<T> newList = new ArrayList<>(getCurrentList());
        // Adjacent swaps shift each row between the two positions by one: moving 1 to 3 on
        // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B]; moving 3 to 1 gives [A,B,D,C] and then
        // [A,D,B,C]. Equal positions swap nothing but still resubmit and notify.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(newList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(newList, i, i - 1);
            }
        }

        /* update data and notify */
        this.submitList(newList);
        // Reported after submitList, with the original from and to positions and the type label of
        // the list.
        listener.onItemMoved(fromPosition, toPosition, getType());
    }

    public void onReset() {
    }

    @Override
    public final void onSwipe(int adapterPosition, int direction) {
        // Only logs; no item is removed or changed by a swipe.
        Timber.i("onRowSwiped .pos %s .direction %s", adapterPosition, direction);
    }

    /**
     * Names the list in move reports, for instance AUDIO or DRAWING in the two subclasses.
     */
    public abstract String getType();

    /* Callbacks to the host of the adapter */
    public interface NoteAdapterListener {
        void onItemUpdated(int position, Object fileModel);

        void onItemDelete(Object fileModel, String requestType);

        void onItemShare(Object fileModel, String requestType);

        void onItemMoved(int currentPosition, int targetPosition, String requestType);

        void onItemPlay(String requestType, int position, Object fileModel);
    }
}
