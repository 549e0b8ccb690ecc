/*
 * Inflates the recycler-and-button layout, connects the RecyclerView to a MediaAdapter, and
 * switches the empty view through an adapter data observer. The floating button sends each
 * delete-all click to every BinView currently in the inherited listeners list, which in
 * BinFragment is filled from onStart until onStop. rootView is an inherited field assigned here.
 */
package org.eu.thedoc.valbenex.screens.recyclebin;

import androidx.appcompat.widget.TooltipCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.support.ForwardingAdapterObserver;
import app.recyclebin.EmptyViewVisibilityListener;
import app.recyclebin.MediaAdapter;
import ui.HostCallbacks;

import org.eu.thedoc.valbenex.R;

public final class BinLayout extends BinPresenter {

    public final RecyclerView recyclerView;
    public final FloatingActionButton fab;
    public final MediaAdapter adapter;
    public final HostCallbacks host;

    public BinLayout(
            LayoutInflater inflater,
            ViewGroup parent,
            HostCallbacks callbacks) {


        // Inflated with attachToRoot false so that the fragment can return it from onCreateView.
        rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, parent, false);
        host = callbacks;
        recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        BinViewListener listener = new BinViewListener(
                this);

        adapter = new MediaAdapter(inflater, listener);

        recyclerView.setAdapter(adapter);

        View emptyView = rootView.findViewById(R.id.fragment_generic_empty_view);
        ((TextView) rootView.findViewById(R.id.fragment_generic_empty_view_text_view)).setText(R.string.dialog_gallery_empty_text);

        // Adapter data changes are forwarded to a listener that shows or hides emptyView.
        adapter.registerAdapterDataObserver(new ForwardingAdapterObserver(
                new EmptyViewVisibilityListener(this, emptyView)
        ));

        fab = rootView.findViewById(R.id.fragment_generic_fab);
        fab.setImageDrawable(rootView.getContext().getDrawable(R.drawable.ic_delete));
        TooltipCompat.setTooltipText(fab, "Delete All!");
        fab.setOnClickListener(v -> {
            // Only views registered at click time receive the call; if none are registered, the
            // click does nothing.
            for (BinView binView : listeners) {
                binView.onDeleteAllClick();
            }
        });
    }
}
