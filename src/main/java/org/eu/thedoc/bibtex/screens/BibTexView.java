/*
 * Builds the BibTeX screen's layout: a vertical list backed by BibTexAdapter, plus the host's
 * search view. Row requests from the adapter and text from the search view are passed to every
 * registered BibTexPresenterListener, each time iterating over an unmodifiable view of the
 * listener set. An entry with several files gets a popup menu for choosing one, while a single
 * file is forwarded directly.
 */
package org.eu.thedoc.bibtex.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import app.ui.listeners.MenuItemClickListener;
import app.ui.listeners.ValueFunction;
import timber.log.Timber;
import ui.HostCallbacks;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.valbenex.R;

public final class BibTexView extends BibTexPresenter {

  public final HostCallbacks host;
  public final ChipGroup keywordsGroup;
  public final BibTexAdapter adapter;
  public final SearchView searchView;

  public BibTexView(
          LayoutInflater inflater,
          ViewGroup parent,
          HostCallbacks host) {
    // rootView is the base class's field; the fragment returns it from onCreateView.
    rootView = inflater.inflate(R.layout.fragment_bibtex, parent, false);
    this.host = host;
    keywordsGroup = rootView.findViewById(R.id.chip_group_keywords);
    RecyclerView recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
    rootView.getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
    rootView.getContext();
    // The anonymous subclass refers to the view through BibTexView.this, because searchView is
    // only assigned later in this constructor.
    BibTexAdapter.BibTexAdapterListener listener = new AdapterCallback(this) {
      @Override
      public void onQueryRequested(String query) {
        // The query is set with submit true, then the search view is shown and expanded.
        BibTexView.this.searchView.setQuery(query, true);
        BibTexView.this.searchView.setVisibility(View.VISIBLE);
        BibTexView.this.searchView.setIconified(false);
      }

      @Override
      public boolean onShortcutRequested(String fileUri) {
        Timber.i(fileUri);
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onLauncherShortcutRequested(fileUri);
        }
        // Always reports the request as handled once it has been forwarded.
        return true;
      }

      @Override
      public void onPathsClicked(List<String> files, View from) {
        if (files.size() > 1) {
          // The caller's list is sorted in place, and the menu numbers follow that sorted order.
          files.sort(Comparator.comparing(new ValueFunction(0)));
          // Create a popup
          PopupMenu menu = new PopupMenu(rootView.getContext(), from);
          HashMap<String, String> map = new HashMap<>();
          // One numbered menu item per file, labelled with its file name
          for (String file : files) {
            // Labels take each path's position and the part after its last slash; for example
            // "/docs/paper.pdf" at position 0 gives "0. paper.pdf".
            String indexed = String.format(
                    Locale.getDefault(), "%d. %s",
                    files.indexOf(file),
                    file.substring(file.lastIndexOf("/") + 1));
            // Every menu item gets id 0, so the map from label back to full path is how a click is
            // told apart.
            map.put(indexed, file);
            menu.getMenu().add(0, 0, 0, indexed);
          }
          // Add click listener
          menu.setOnMenuItemClickListener(new MenuItemClickListener(BibTexView.this, map));
          menu.show();
        }
        else {
          String file = files.get(0);
          Timber.i(file);
          for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
            target.onPathClicked(files.get(0));
          }
        }
      }

      @Override
      public void onOpenRequested(String path) {
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onOpenRequested(path);
        }
      }

      @Override
      public void onPreviewRequested(BibTexModel model) {
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onPreviewRequested(model);
        }
      }

      @Override
      public void onItemClicked(BibTexModel model) {
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onItemClicked(model);
        }
      }

      @Override
      public void onFilterChanged(String filter) {
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onFilterChanged(filter);
        }
      }
    };

    adapter = new BibTexAdapter(inflater, listener);
    recyclerView.setAdapter(adapter);
    // The search view belongs to the host and is shared; this screen makes it visible and turns on
    // query refinement.
    searchView = host.getSearchView();
    searchView.setVisibility(View.VISIBLE);
    searchView.setQueryRefinementEnabled(true);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        Timber.d("Searching for %s", query);
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onQueryChanged(query);
        }
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // While the search view is iconified, typed changes are not forwarded, but a submitted
        // query always is.
        if (searchView.isIconified()) return true;
        Timber.d("Searching for %s", newText);
        for (BibTexPresenterListener target : Collections.unmodifiableSet(listeners)) {
          target.onQueryChanged(newText);
        }
        return true;
      }
    });
  }

  public final void setLoading(boolean loading) {
    // The flag is passed to the host's setDrawerEnabled unchanged.
    host.setDrawerEnabled(loading);
  }

  /**
   * The adapter's row callbacks; view is the view whose listeners they report to.
   */
  public abstract static class AdapterCallback implements BibTexAdapter.BibTexAdapterListener {
    public final BibTexView view;

    public AdapterCallback(BibTexView view) {
      this.view = view;
    }
  }
}
