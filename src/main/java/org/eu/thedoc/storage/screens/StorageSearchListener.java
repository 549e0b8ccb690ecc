package org.eu.thedoc.storage.screens;

import timber.log.Timber;

import androidx.appcompat.widget.SearchView;


/**
 * Forwards query text from the search view to every registered StorageCallbacks.
 */
public final class StorageSearchListener implements SearchView.OnQueryTextListener {
  public final StorageScreen presenter;

  public StorageSearchListener(StorageScreen presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    Timber.d("Searching for %s", query);
    for (StoragePresenter.StorageCallbacks listener : presenter.listeners) {
      listener.search(query);
    }
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Text changes are forwarded only while the search view is expanded. Either way the event is reported as
    // handled.
    if (!presenter.searchView.isIconified()) {
      Timber.i("Searching for %s", newText);
      for (StoragePresenter.StorageCallbacks listener : presenter.listeners) {
        listener.search(newText);
      }
      return true;
    }
    return true;
  }
}
