/*
 * Hosts the storage screen. It inflates a toolbar, a swipe-refresh layout and a frame container,
 * adds one StorageFragment on first creation, and exposes these views to it through HostCallbacks.
 * The host methods toggle views directly: setBackVisible shows or hides the search view,
 * setSearchEnabled shows or hides the whole toolbar, and setHomeVisible turns swipe-to-refresh on
 * or off.
 */
package org.eu.thedoc.storage.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.eu.thedoc.valbenex.R;

import app.events.ListenerRegistry;
import ui.HostCallbacks;
import storage.listeners.StorageBackCallback;

public class StorageActivity extends AppCompatActivity implements HostCallbacks {

  public Toolbar toolbar;
  public FrameLayout fragmentContainer;
  public SwipeRefreshLayout swipeRefreshLayout;
  public SearchView searchView;

  public ListenerRegistry viewState;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
    fragmentContainer = findViewById(R.id.activity_generic_frameLayout);

    final ProgressBar progressBar = findViewById(R.id.progressBar);
    progressBar.setIndeterminate(true);

    toolbar = findViewById(R.id.toolbar);
    swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

    // The search view lives inside the toolbar, so hiding the toolbar hides it as well.
    searchView = toolbar.findViewById(R.id.searchView);

    viewState = ListenerRegistry.INSTANCE;

    // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
    // activity is destroyed.
    getOnBackPressedDispatcher().addCallback(this, new StorageBackCallback(this));
    setSupportActionBar(toolbar);

    // Non-null here because setSupportActionBar has just run.
    getSupportActionBar().setTitle(getString(R.string.storage_manager_title));
    StorageFragment fragment = new StorageFragment();

    // A restored activity gets its fragment back from the fragment manager, so adding another one
    // would stack a duplicate.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
        .beginTransaction()
        .add(fragmentContainer.getId(), fragment)
        .commit();
    }
  }

  @Override
  public SearchView getSearchView() {
    return searchView;
  }

  @Override
  public void setBackVisible(boolean visible) {
    searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setSearchEnabled(boolean visible) {
    toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeRefreshLayout;
  }
  @Override
  public void setHomeVisible(boolean visible) {
    swipeRefreshLayout.setEnabled(visible);
  }

  @Override
  public void setToolbarTitle(CharSequence title) {
    toolbar.setTitle(title);
  }
}
