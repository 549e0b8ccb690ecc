/*
 * Builds the storage list view: a vertical RecyclerView with StorageAdapter, a delete FAB, and the
 * search view and refresh layout taken from the host activity. It acts as the adapter's item
 * listener and turns taps into StorageCallbacks events, sending each one to every registered
 * listener.
 */
package org.eu.thedoc.storage.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.eu.thedoc.valbenex.R;

import app.storage.StorageModel;
import ui.HostCallbacks;

public final class StorageScreen extends StoragePresenter implements StorageAdapter.ItemActionListener {

  public final StorageAdapter adapter;

  public final SearchView searchView;

  public final SwipeRefreshLayout refreshLayout;

  public final HostCallbacks host;

  public StorageScreen(LayoutInflater inflater, ViewGroup container, HostCallbacks host) {
    rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, container, false);

    this.host = host;
    // In StorageActivity, this call turns on the host's swipe-to-refresh.
    host.setHomeVisible(true);

    final RecyclerView recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    // With no item animator, new paging data replaces rows without change animations.
    recyclerView.setItemAnimator(null);
    adapter = new StorageAdapter(inflater, this);
    recyclerView.setAdapter(adapter);

    final FloatingActionButton fabButton = rootView.findViewById(R.id.fragment_generic_fab);
    fabButton.setVisibility(View.VISIBLE);
    fabButton.setImageDrawable(rootView.getContext().getResources().getDrawable(R.drawable.ic_delete, null));
    // The FAB asks every listener to show the delete-all dialog.
    fabButton.setOnClickListener(v -> {
      for (StorageCallbacks listener : listeners) {
        listener.showDeleteAllDialog();
      }
    });
    this.searchView = host.getSearchView();
    this.refreshLayout = host.getSwipeRefreshLayout();
  }

  @Override
  public void onItemClick(StorageModel model) {
    // Types other than folder and file match no case and are ignored.
    switch (model.getType()) {
      case "folder": {
        for (StorageCallbacks listener : listeners) {
          listener.openFolder(model);
        }
        break;
      }
      case "file": {
        for (StorageCallbacks listener : listeners) {
          listener.openFile(model);
        }
        break;
      }
    }
  }

  /**
   * Only files offer deletion. Returning false for other types leaves the long press unconsumed.
   */
  @Override
  public boolean onItemLongClick(StorageModel storageModel) {
    if (storageModel.getType().equals("file")) {
      for (StorageCallbacks listener : listeners) {
        listener.showDeleteFileDialog(storageModel);
      }
      return true;
    }
    return false;
  }
}
