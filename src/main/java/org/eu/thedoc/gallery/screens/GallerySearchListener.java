package org.eu.thedoc.gallery.screens;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;

/**
 * Search callbacks for the gallery screen. Both handlers return true for every query, and the
 * registered listeners are iterated but never called.
 */
public final class GallerySearchListener implements SearchView.OnQueryTextListener {
  public final GalleryModuleView view;

  public GallerySearchListener(GalleryModuleView view) {
    this.view = view;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    timber.log.Timber.d("Searching for %s", query);
    // Registered listeners are visited but not notified of the query.
    for (GalleryBaseScreen.GalleryScreenListener listener : Collections.unmodifiableSet(view.listeners)) {
    }
    return true;
  }

  @Override
  public boolean onQueryTextChange(String query) {
    // While the search view is iconified, this skips both the log line and the listener pass.
    if (!view.searchView.isIconified()) {
      timber.log.Timber.i("Searching for %s", query);
      for (GalleryBaseScreen.GalleryScreenListener listener : Collections.unmodifiableSet(view.listeners)) {
      }
    }
    return true;
  }
}
