/*
 * Builds the media list screen from a shared layout. It hides that layout's FAB, sets up a
 * vertical RecyclerView with a MediaAdapter, and connects the host's search view. Each adapter
 * callback and each search event is forwarded to every MediaView in the listeners set inherited
 * from MediaPresenter. Both a submitted query and a text change reach the views as onSearch. The
 * host's SwipeRefreshLayout is kept in a field.
 */
package org.eu.thedoc.valbenex.screens.media;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;

import ui.HostCallbacks;

/**
 * Builds the media list screen and forwards adapter and search events to all registered views.
 */
public final class MediaScreen extends MediaPresenter {
    public final SearchView searchView;
    public final SwipeRefreshLayout swipeRefresh;
    public final MediaAdapter adapter;
    public final HostCallbacks host;

    /**
     * host must return a search view. Its result is used without a null check, so the constructor
     * fails without one.
     */
    public MediaScreen(final LayoutInflater inflater, final ViewGroup container, final HostCallbacks host) {
        super();
        // attachToRoot is false, so the caller is responsible for adding rootView to the
        // container.
        this.rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, container, false);
        this.host = host;

        /* Hide FAB */
        final FloatingActionButton fab = rootView.findViewById(R.id.fragment_generic_fab);
        // The shared layout includes a FAB that this screen does not use.
        fab.setVisibility(View.GONE);

        /* Add Recycler View */
        final RecyclerView rvGallery = rootView.findViewById(R.id.fragment_generic_recyclerView);
        // LinearLayoutManager with only a context gives a vertical list.
        rvGallery.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        /* Add adapter */
        this.adapter = new MediaAdapter(inflater, rootView.getContext(), new MediaAdapter.MediaGalleryListener() {
            @Override
            public void onClick(FileModel fileModel) {
                Timber.i("clicked %s", fileModel.uid);
                // Each registered view receives the same FileModel, in the set's iteration order.
                for (MediaView view : Collections.unmodifiableSet(MediaScreen.this.listeners)) view.onClick(fileModel);
            }

            @Override
            public void onDecryptRequest(FileModel fileModel, int position) {
                // The adapter position is passed on unchanged with the file.
                for (MediaView view : Collections.unmodifiableSet(MediaScreen.this.listeners)) view.onDecryptRequest(fileModel, position);
            }

            @Override
            public void onFilter(String type) {
                Timber.i("onFilter %s", type);
                for (MediaView view : Collections.unmodifiableSet(MediaScreen.this.listeners)) view.onFilter(type);
            }

            @Override
            public void onFilterSize(long size) {
                Timber.i("onFilterSize %s", size);
                // The size threshold is forwarded as the adapter supplied it.
                for (MediaView view : Collections.unmodifiableSet(MediaScreen.this.listeners)) view.onFilterSize(size);
            }

            @Override
            public void onFilterUnused() {
                Timber.i("onFilterUnused");
                for (MediaView view : Collections.unmodifiableSet(MediaScreen.this.listeners)) view.onFilterUnused();
            }

            @Override
            public void onLongClick(FileModel fileModel) {
                Timber.i("long clicked %s", fileModel.uid);
                for (MediaView view : Collections.unmodifiableSet(MediaScreen.this.listeners)) view.onLongClick(fileModel);
            }
        });
        // The adapter is attached only after all its callbacks are wired.
        rvGallery.setAdapter(adapter);

        /* Attach search view query listener */
        this.searchView = host.getSearchView();
        this.searchView.setVisibility(View.VISIBLE);
        // Query refinement lets a suggestion be copied into the query text for further editing.
        this.searchView.setQueryRefinementEnabled(true);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Timber.d("Searching for %s", query);
                for (MediaView view : Collections.unmodifiableSet(listeners)) view.onSearch(query);
                // Returning true marks the submit as handled, so SearchView does not run its
                // default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // While the search view is iconified, the text change is dropped and no view
                // receives onSearch.
                if (searchView.isIconified()) return true;
                Timber.d("Searching for %s", newText);
                for (MediaView view : Collections.unmodifiableSet(listeners)) view.onSearch(newText);
                return true;
            }
        });
        // Taken from the host but not configured here.
        this.swipeRefresh = host.getSwipeRefreshLayout();
    }
}
