/*
 * Hosts a single DoodleFragment in a frame container and reports the fragment's save outcome back
 * to whoever started the activity. onCreate inflates the layout and binds the toolbar, search
 * view, swipe-refresh layout and progress bar. This must happen before the fragment uses the host
 * callbacks, because every callback dereferences those fields. The fragment reaches the screen
 * through the navigator held by the component. A successful save returns the path as a result. A
 * failed save finishes without setting one, so the caller sees the default canceled result.
 */
package org.eu.thedoc.valbenex.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.services.BaseActivity;
import ui.HostCallbacks;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.doodle.DoodleFragment;

public class DoodleActivity extends BaseActivity implements ContainerProvider, DoodleFragment.DoodleSaveListener, HostCallbacks {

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
        // GONE also takes the toolbar out of layout, and the search view nested inside it
        // disappears with it.
        if (cond)
            toolbar.setVisibility(View.VISIBLE);
        else
            toolbar.setVisibility(View.GONE);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * A null message only skips the toast; the activity finishes in both cases.
     */
    @Override
    public void onSaveError(String filePath) {
        if (filePath != null)
            showInfoToast(filePath);
        finish();
    }

    @Override
    public void setDrawerEnabled(boolean cond) {
        // The progress bar is switched on and off here, not a drawer.
        progressBar.setVisibility(cond ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        frameLayout = findViewById(R.id.activity_generic_frameLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        // The search view is found inside the toolbar, so its visibility also depends on the
        // toolbar's.
        searchView = toolbar.findViewById(R.id.searchView);
        progressBar = findViewById(R.id.progressBar);
        // Indeterminate mode shows a spinner, so callers never need to supply a progress value.
        progressBar.setIndeterminate(true);

        setupToolbar(toolbar, getString(R.string.doodle_activity_title), true);

        final FragmentNavigator fragmentNavigator = (FragmentNavigator) getComponent().getNavigatorHolder().holder;
        final DoodleFragment fragment = new DoodleFragment();
        // The fragment is given an empty arguments bundle before it is handed to the navigator.
        fragment.setArguments(new Bundle());
        fragmentNavigator.restoreFragmentByTag(fragment, "doodle-fragment");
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
        // Only the search view is toggled; the toolbar around it keeps its current visibility.
        searchView.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    @Override
    public android.widget.FrameLayout getContainer() {
        return frameLayout;
    }

    @Override
    public void setHomeVisible(boolean isVisible) {
        // This enables or disables the pull-to-refresh gesture; no view is hidden.
        swipeRefreshLayout.setEnabled(isVisible);
    }

    @Override
    public void onSaveSuccess(String uri) {
        // Returns the file path to the calling activity.
        setResult(Activity.RESULT_OK, new Intent().putExtra("args-file-path", uri));
        // setResult must come before finish for the intent to reach the caller.
        finish();

    }
}
