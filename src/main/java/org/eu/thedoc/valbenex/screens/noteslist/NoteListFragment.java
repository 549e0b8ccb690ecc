/*
 * Builds the note-list screen from an inflated layout and wires its widgets to listener objects
 * that call back into it. The constructor finds the bottom bar, FAB, breadcrumbs and recycler
 * view, reads the FAB gesture actions from preferences, creates the adapter with a
 * NoteListActions, and takes the search view from the host. Selection lives in the adapter's
 * observers list of positions; an observer reports its size to every registered callback, and
 * getSelectedNotes maps positions back to notes. User gestures end in dispatchAction or other
 * callback calls that fan out over the inherited listeners set.
 */
package org.eu.thedoc.valbenex.screens.noteslist;

import androidx.appcompat.widget.TooltipCompat;
import timber.log.Timber;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;


import ui.HostCallbacks;


import app.notes.breadcrumbs.ClearSelectionLongClickListener;
import app.notes.breadcrumbs.FabClickActions;
import app.notes.breadcrumbs.NotesNavigationClickListener;
import app.notes.breadcrumbs.NoteLongClickListener;
import app.notes.breadcrumbs.NotesClickListener;
import app.notes.breadcrumbs.NotesListActionFunction;
import app.notes.breadcrumbs.NotesScrollListener;
import app.notes.breadcrumbs.WindowInsetsPaddingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.ChangeObserver;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.DrawerSwipeListener;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

import app.markdown.editor.DensityUtils;


import app.notes.MarkdownRepository;

/**
 * View for the list of notes.
 */
public final class NoteListFragment extends NoteListContract {
  public final BottomAppBar bottomBar;
  public final FloatingActionButton fab;
  public final RecyclerView recyclerView;
  public final NotesListAdapter adapter;
  public final LinearLayoutCompat breadcrumbsView;
  public final HorizontalScrollView breadcrumbsScrollView;
  public final SearchView searchView;
  /**
   * Not set by the constructor; it must be assigned before a note bottom sheet is shown, because
   * NoteListActions reads it at that moment.
   */
  public FragmentManager fragmentManager;
  public final DialogLauncher bottomSheetFactory;
  public final HostCallbacks drawerController;
  /**
   * Not set by the constructor; NoteListActions serializes whatever value it holds when a note
   * sheet opens.
   */
  public RepositoryModel repo;

  public NoteListFragment(LayoutInflater inflater, ViewGroup container, HostCallbacks drawerController, DialogLauncher bottomSheetFactory, MarkdownRepository syncRepository) {
    // rootView is inherited and must be inflated first, since every findViewById below reads from
    // it; attachToRoot is false, so the caller adds the view to its container.
    rootView = inflater.inflate(R.layout.fragment_note_list, container, false);
    this.bottomSheetFactory = bottomSheetFactory;
    this.drawerController = drawerController;
    var context = rootView.getContext();

    // Additional UI elements.
    var noItemsItemLayout = rootView.findViewById(R.id.fragment_generic_empty_view);
    var changeNoteLayoutButton = (AppCompatImageButton) rootView.findViewById(R.id.image_button_change_layout);
    TooltipCompat.setTooltipText(changeNoteLayoutButton, getString(R.string.action_change_note_layout));
    changeNoteLayoutButton.setOnClickListener(new NotesClickListener(this, 0));
    this.breadcrumbsView = rootView.findViewById(R.id.fragment_notes_list_breadcrumbsView);
    this.breadcrumbsScrollView = rootView.findViewById(R.id.breadCrumbsScrollView);

    this.bottomBar = rootView.findViewById(R.id.bottomBar);
    bottomBar.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(this));

    this.fab = rootView.findViewById(R.id.bottom_fab);
    var singleClickActionKey = getString(R.string.prefs_note_list_add_note_button_single_click_key);
    // All three FAB gestures are read from the "_settings" preferences. Their defaults "1", "2"
    // and "0" map through dispatchAction to create a note, create a folder, and create a note of
    // type NOTE.
    var singleClickPressAction = context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString(singleClickActionKey, "1");
    var defaultDoubleClickAction = getString(R.string.prefs_note_list_add_note_button_double_click_key);
    var doubleClickPressAction = context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString(defaultDoubleClickAction, "2");
    var longPressActionKey = getString(R.string.prefs_note_list_add_note_button_long_press_key);
    var longPressAction = context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString(longPressActionKey, "0");
    var fabActions = new FabClickActions(this, doubleClickPressAction, singleClickPressAction);
    // A second tap within the double-tap timeout replaces the pending single-tap action.
    var fabHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    // The same Runnable instance is posted and later matched by hasCallbacks and removeCallbacks,
    // so it has to be created once, outside the click lambda.
    Runnable singleClick = () -> ((NoteListFragment) fabActions.fragment).dispatchAction((String) fabActions.singleClickAction);
    fab.setOnClickListener(v -> {
      if (fabHandler.hasCallbacks(singleClick)) {
        fabHandler.removeCallbacks(singleClick);
        dispatchAction((String) fabActions.doubleClickAction);
      } else {
        // Because the single-tap action waits here, a lone tap runs only after the full double-tap
        // timeout has passed.
        fabHandler.postDelayed(singleClick, android.view.ViewConfiguration.getDoubleTapTimeout());
      }
    });
    fab.setOnLongClickListener(new NoteLongClickListener(this, longPressAction));

    this.recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
    var drawerSwipeListener = new DrawerSwipeListener(recyclerView);
    // The fragment is assigned after the listener is constructed, so the swipe listener can refer
    // to this screen only from this point on.
    drawerSwipeListener.fragment = this;
    recyclerView.addOnItemTouchListener(drawerSwipeListener);
    recyclerView.addOnScrollListener(new NotesScrollListener(this));

    // Create and wire the adapter
    var actions = new NoteListActions(this);
    // Passing NoteListActions as the adapter listener is how card taps, long presses and tag
    // events reach this fragment.
    this.adapter = new NotesListAdapter(rootView.getContext(), inflater, actions);

    // Every change of the selection reports the selected count.
    var changeObserver = new ChangeObserver(() -> {
      for (var callback : Collections.unmodifiableSet(this.listeners)) {
        // size counts list entries, one for each position added, including any repeats.
        callback.onSelectionCountChanged(adapter.observers.size());
      }
    });
    adapter.observers.addOnListChangedCallback(changeObserver);

    recyclerView.setAdapter(adapter);
    // The adapter keeps its own reference to the recycler view, which is set right after the
    // adapter is attached.
    adapter.recyclerView = recyclerView;

    recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
    recyclerView.setItemAnimator(null); // Disable item animations

    // The load-state listener is given the empty-view layout found above together with this
    // fragment; the cast to Function1 matches the adapter's listener type.
    adapter.addLoadStateListener((kotlin.jvm.functions.Function1) new NotesListActionFunction(0, this, noItemsItemLayout));

    // The search view belongs to the host, not to rootView, so setting the query listener replaces
    // whatever listener the host had set on it.
    this.searchView = drawerController.getSearchView();
    searchView.setVisibility(View.VISIBLE);
    searchView.setQueryRefinementEnabled(true);
    searchView.setOnQueryTextListener(new NoteListSearchListener(this));
  }

  /**
   * Shows or hides the FAB together with the bottom bar.
   *
   * @param show whether to show them.
   */
  public static void updateFabVisibility(NoteListFragment fragment, boolean show) {
    // The isShown checks make repeated calls with the same flag do nothing, so the FAB and bar
    // animate only on a real change of state.
    var appBar = fragment.bottomBar;
    var fab = fragment.fab;
    if (show) {
      if (!fab.isShown()) {
        fab.show();
        appBar.performShow();
      }
    } else {
      if (fab.isShown()) {
        fab.hide();
        appBar.performHide();
      }
    }
  }

  // <editor-fold defaultstate="collapsed" desc="callback delegation">
  public void clearSelection() {
    // Clearing the list notifies the change observer, so callbacks receive a selection count of 0.
    adapter.observers.clear();
  }

  public void lockDrawers(boolean isLocking, boolean isLeft) {
    Timber.d("calling lockDrawers");
    var controller = drawerController;
    // isLocking is passed on as the host's loading state, and the back control is made visible
    // whatever the flags are.
    controller.setLoadingState(isLocking, true);
    controller.setBackVisible(true);
  }

  public void setNavigationEnabled(boolean isVisible) {
    drawerController.setDrawerEnabled(isVisible);
  }

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="local helpers">

  public TextView createTagView(
      String text,
      final int iconRes,
      View.OnClickListener onClickListener,
      ClearSelectionLongClickListener onLongClickListener
  ) {
    // Builds a 16sp label with an optional leading icon, 8dp icon spacing and 4dp padding on all
    // sides.
    var mTextView = new TextView(rootView.getContext());
    mTextView.setText(text);
    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    var selectableItemBgAttr = new TypedValue();
    // The theme attribute is resolved to a resource id so the label gets the theme's touch
    // feedback; passing true follows attribute references.
    rootView.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, selectableItemBgAttr, true);
    mTextView.setBackgroundResource(selectableItemBgAttr.resourceId);
    mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    mTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(rootView.getContext(), 8));
    var sidePadding = DensityUtils.dpToPx(mTextView.getContext(), 4);
    var verticalPadding = DensityUtils.dpToPx(mTextView.getContext(), 4);
    mTextView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
    // Either listener may be null, in which case it is left unset.
    if (onClickListener != null) {
      mTextView.setOnClickListener(onClickListener);
    }
    if (onLongClickListener != null) {
      mTextView.setOnLongClickListener(onLongClickListener);
    }
    return mTextView;
  }

  public ArrayList<Note> getSelectedNotes() {
    var adapter = this.adapter;
    // Deduplicate selected positions while keeping their order
    Set<Note> mSelectedNotes = new LinkedHashSet<>();
    // Duplicates are dropped by Note equality, and null positions are skipped; e.g. positions [3,
    // 3, 4] yield the notes at 3 and 4.
    for (Integer position : adapter.observers) {
      if (position != null) {
        mSelectedNotes.add(adapter.peek(position));
      }
    }
    return new ArrayList<>(mSelectedNotes);
  }

  /**
   * Every registered callback receives the same action. Codes other than "0", "1" and "2" do
   * nothing, so an unrecognised preference value leaves that gesture inert.
   */
  public void dispatchAction(String action) {
    var callbacks = Collections.unmodifiableSet(this.listeners);
    for (var callback : callbacks) {
      switch (action) {
        case "0" -> callback.onCreateNoteOfType("NOTE");
        case "1" -> callback.onCreateNote();
        case "2" -> callback.onCreateFolder();
        default -> {
        }
      }
    }
  }

  // </editor-fold>
}
