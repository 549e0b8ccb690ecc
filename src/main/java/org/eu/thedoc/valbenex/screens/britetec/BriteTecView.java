/*
 * Builds the attribute list screen: it inflates a layout with its button hidden, shows attributes
 * in a two-column grid through YamlAttributeAdapter, and wires up the host's search view. Item
 * taps and long presses go to every registered listener. A submitted query goes only to the first
 * listener, and typed text filters the adapter directly. resetSearch clears and collapses the
 * search view, then posts a follow-up task to the list.
 */
package org.eu.thedoc.valbenex.screens.britetec;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yaml.attributes.YamlAttributeAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.Iterator;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;

import app.tasks.TaskRunnable;

import ui.HostCallbacks;

public final class BriteTecView extends BriteTecPresenter {

    /**
     * Read by YamlFragment to submit sorted items and to take the first shown item when a query is
     * submitted.
     */
    public final YamlAttributeAdapter adapter;
    public final RecyclerView recyclerView;
    /**
     * Host callbacks that supply the search view here; YamlFragment also uses them for title,
     * loading state and drawer.
     */
    public final HostCallbacks searchHolder;

    public BriteTecView(LayoutInflater inflater, ViewGroup parent, HostCallbacks holder) {
        rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, parent, false);
        searchHolder = holder;
        ((FloatingActionButton) rootView.findViewById(R.id.fragment_generic_fab)).setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
        // Two columns; the divider added below takes this manager's orientation, so dividers
        // follow the grid's scroll direction.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YamlAttributeAdapter(inflater, new YamlAttributeAdapter.OnItemInteractionListener() {
            @Override
            public void onItemClick(YamlKeyFrequency item) {
                BriteTecPresenter.OnAttributeActionListener listener;
                // The update clause runs after the body assigns listener, so each listener in the
                // set gets onAttributeSearch once; with no listeners nothing happens.
                for (Iterator iterator = Collections.unmodifiableSet(BriteTecView.this.listeners).iterator(); iterator.hasNext(); listener.onAttributeSearch(item)) {
                    listener = (BriteTecPresenter.OnAttributeActionListener) iterator.next();
                }
            }

            @Override
            public void onItemLongClick(YamlKeyFrequency item) {
                BriteTecPresenter.OnAttributeActionListener listener;
                // Same loop shape as above, calling onCreateNoteFromAttribute on each listener
                // instead.
                for (Iterator iterator = Collections.unmodifiableSet(BriteTecView.this.listeners).iterator(); iterator.hasNext(); listener.onCreateNoteFromAttribute(item)) {
                    listener = (BriteTecPresenter.OnAttributeActionListener) iterator.next();
                }
            }

            @Override
            public void onItemInsert(YamlKeyFrequency item) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
        // Init SearchView
        SearchView searchView = searchHolder.getSearchView();
        searchView.setVisibility(View.VISIBLE);
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Timber.i("submitted query text");
                // Only the first listener the iterator yields decides the result; with none
                // registered, false is returned and the search view applies its default submit
                // handling.
                Iterator iterator = Collections.unmodifiableSet(BriteTecView.this.listeners).iterator();
                if (iterator.hasNext()) {
                    BriteTecPresenter.OnAttributeActionListener listener = (BriteTecPresenter.OnAttributeActionListener) iterator.next();
                    return listener.onQuerySubmit(query);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // While the view is iconified, text changes are consumed without filtering.
                if (searchView.isIconified()) {
                    return true;
                }

                Timber.d("Searching for %s", newText);
                BriteTecView.this.adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    public void resetSearch() {
        HostCallbacks searchHostHolder = searchHolder;
        // The false argument sets the text without submitting it, so onQueryTextSubmit is not
        // called.
        searchHostHolder.getSearchView().setQuery("", false);
        searchHostHolder.getSearchView().setIconified(true);
        // Posted to the list's message queue, so the task runs after the current UI work rather
        // than inside this call.
        recyclerView.post(new TaskRunnable(this, 2));
    }
}
