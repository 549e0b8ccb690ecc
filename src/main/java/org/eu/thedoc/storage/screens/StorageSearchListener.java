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
  public boolean e(String query) {
    Timber.d("Searching for %s", query);
    for (StoragePresenter.StorageCallbacks listener : presenter.callbacks) {
      listener.search(query);
    }
    return true;
  }

  @Override
  public boolean h(String newText) {
    // Text changes are forwarded only while X2 is false. Either way the event is reported as
    // handled.
    if (!presenter.searchView.X2) {
      Timber.i("Searching for %s", newText);
      for (StoragePresenter.StorageCallbacks listener : presenter.callbacks) {
        listener.search(newText);
      }
      return true;
    }
    return true;
  }
}
