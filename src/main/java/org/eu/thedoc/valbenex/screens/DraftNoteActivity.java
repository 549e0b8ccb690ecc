/*
 * Hosts the draft notes list in a frame container and supplies it the toolbar, search view,
 * swipe-refresh layout and progress bar through host callbacks. initViews inflates the layout and
 * binds those fields, and every callback below relies on that binding. processIntent adds the list
 * fragment through the component's navigator, but only on a fresh start. This activity sets no
 * result and hosts just the one fragment.
 */
package org.eu.thedoc.valbenex.screens;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.services.BaseNoteActivity;
import ui.HostCallbacks;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesFragment;

/**
 * Setup runs through the initViews and processIntent overrides rather than an onCreate of its
 * own.
 */
public class DraftNoteActivity extends BaseNoteActivity implements ContainerProvider, HostCallbacks {

    public FrameLayout frameLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchView searchView;
    public ProgressBar progressBar;

    public Toolbar toolbar;

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void setSearchEnabled(boolean cond) {
        if (cond)
            toolbar.setVisibility(View.VISIBLE);
        else
            toolbar.setVisibility(View.GONE);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void processIntent(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the existing fragment from saved state,
        // so opening it again would stack a second copy.
        if (savedInstanceState != null)
            return;

        ((FragmentNavigator) getComponent().getNavigatorHolder().holder).openFragment(new DraftNotesFragment(), "note-drafts-fragment");
    }

    @Override
    public void initViews() {
            // The views are bound here before any fragment is opened, so the callbacks never see
            // null fields.
            setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
            frameLayout = findViewById(R.id.activity_generic_frameLayout);
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            toolbar = findViewById(R.id.toolbar);
            searchView = toolbar.findViewById(R.id.searchView);
            progressBar = findViewById(R.id.progressBar);
            progressBar.setIndeterminate(true);

            setupToolbar(toolbar, getString(R.string.activity_draft_notes_title), false);
    }

    @Override
    public void setDrawerEnabled(boolean cond) {
        // The flag shows or hides the indeterminate progress bar.
        progressBar.setVisibility(cond ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setBackVisible(boolean visible) {
        // Only the search view inside the toolbar is toggled.
        searchView.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    @Override
    public android.widget.FrameLayout getContainer() {
        return frameLayout;
    }

    @Override
    public void setHomeVisible(boolean isVisible) {
        // Only the swipe-to-refresh gesture is enabled or disabled; the layout stays visible.
        swipeRefreshLayout.setEnabled(isVisible);
    }

}
