/*
 * Builds the style screen from the fragment_bibtex_style layout and shows the styles in a vertical
 * RecyclerView backed by a StyleAdapter. The search view and refresh layout come from the host,
 * not from this layout, so they are views shared with the host. A tap on a row reaches every
 * registered PresenterListener as onStyleSelected. All fields are final and set in the
 * constructor, so the host must already provide its search view and refresh layout when this view
 * is built.
 */
package org.eu.thedoc.bibtex.screens.styles;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import java.util.Collections;

import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import org.eu.thedoc.valbenex.R;
import ui.HostCallbacks;

public final class StyleView extends StylePresenter {

    public final StyleAdapter adapter;
    public final SearchView searchView;
    public final SwipeRefreshLayout refreshLayout;
    public final HostCallbacks host;
    public final ChipGroup keywordChips;

    public StyleView(LayoutInflater inflater, ViewGroup container, HostCallbacks host) {

        // The layout is inflated with attachToRoot false; the fragment returns rootView from
        // onCreateView and the container attaches it.
        rootView = inflater.inflate(R.layout.fragment_bibtex_style, container, false);
        this.host = host;
        host.setHomeVisible(true);

        keywordChips = rootView.findViewById(R.id.chip_group_keywords);

        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new StyleAdapter(inflater, new StyleAdapter.AdapterListener() {

            @Override
            public void onStyleClick(ThemeModel file) {
                // Each registered listener receives the same chosen model.
                for (PresenterListener l : Collections.unmodifiableSet(listeners)) {
                    l.onStyleSelected(file);
                }
            }

            @Override
            public void onStyleLongClick(ThemeModel file) {
                // Long clicks are not passed on to the listeners
                for (PresenterListener l : Collections.unmodifiableSet(listeners)) {
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // These views belong to the host, so TexStyleFragment attaches its listeners to them in
        // onStart and removes them in onStop.
        searchView = host.getSearchView();
        refreshLayout = host.getSwipeRefreshLayout();
    }

    /**
     * One flag drives both the refresh spinner and the value passed to the host's
     * setDrawerEnabled.
     */
    public void setLoading(boolean isLoading) {
        refreshLayout.setRefreshing(isLoading);
        host.setDrawerEnabled(isLoading);
    }
}
