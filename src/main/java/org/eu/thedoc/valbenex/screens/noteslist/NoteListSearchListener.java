/*
 * Relays the host search view's text events to the fragment's callbacks. A submit goes to a single
 * callback, while live edits go to all of them in two passes, and only while the search view is
 * expanded.
 */
package org.eu.thedoc.valbenex.screens.noteslist;

import timber.log.Timber;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;

/**
 * Listens for changes in the search view.
 */
public final class NoteListSearchListener implements SearchView.OnQueryTextListener {
  public final NoteListFragment fragment;

  public NoteListSearchListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    Timber.i("submitted query text");
    // Only the first callback in iteration order sees the submit, and its result is returned. With
    // no callbacks registered, false is returned and SearchView applies its default submit
    // handling.
    var iterator = Collections.unmodifiableSet(fragment.listeners).iterator();
    if (iterator.hasNext()) {
      var callback = iterator.next();
      return callback.onSearchSubmit(query);
    }
    return false;
  }

  @Override
  public boolean onQueryTextChange(String query) {
    var callbacks = fragment.listeners;
    // While the search view is iconified, no callback runs. Otherwise every callback gets
    // onSearchQueryChanged before any gets onSearchPerformed.
    if (!fragment.searchView.isIconified()) {
      Timber.d("Searching for %s", query);
      var snapshot = Collections.unmodifiableSet(callbacks);
      for (var callback : snapshot) {
        callback.onSearchQueryChanged(query);
      }
      snapshot = Collections.unmodifiableSet(callbacks);
      for (var callback : snapshot) {
        callback.onSearchPerformed(query);
      }
    }
    // Returning true marks the change as handled, even when the callbacks were skipped.
    return true;
  }
}
