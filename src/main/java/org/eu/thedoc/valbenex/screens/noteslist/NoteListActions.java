/*
 * Answers note-list adapter events on behalf of a NoteListFragment, reading its listeners, search
 * view, fragment manager and repo at each call rather than caching them. A long press forwards the
 * note to every registered callback's onNoteOpened, while onNoteOpened here opens a bottom sheet
 * instead. Tag events rewrite the host's search query. The four enabled flags are constants that
 * fix which adapter features this screen turns on.
 */
package org.eu.thedoc.valbenex.screens.noteslist;

import com.google.gson.Gson;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;


import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

import app.markdown.editor.AndroidUtils;

public final class NoteListActions implements NotesListAdapter.NoteActionListener {

  public final NoteListFragment fragment;

  public NoteListActions(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  // <editor-fold defaultstate="collapsed" desc="listener methods">

  @Override
  public void onNoteLongClicked(Note note) {
    var callbacks = Collections.unmodifiableSet(fragment.listeners);
    for (var callback : callbacks) {
      callback.onNoteOpened(note);
    }
  }

  @Override
  public void onTagToggled(String text, boolean replaceQuery) {
    SearchView mSearchView = fragment.searchView;
    mSearchView.setVisibility(View.VISIBLE);
    mSearchView.setIconified(false);
    // A fresh tag query starts when asked to replace, when the box is empty, or when the current
    // text is not a tag query; otherwise the tag is appended. E.g. "tags:work" plus "home" gives
    // "tags:work home", but "draft" plus "home" gives "tags:home". Passing false sets the text
    // without submitting it.
    if (replaceQuery || mSearchView.getQuery().length() == 0 || !mSearchView.getQuery().toString().startsWith("tags:")) {
      mSearchView.setQuery("tags:" + text, false);
    } else {
      mSearchView.setQuery(String.format("%s %s", mSearchView.getQuery(), text), false);
    }
  }

  @Override
  public boolean isActionEnabled() {
    return true;
  }

  @Override
  public boolean isNoteLinkEnabled() {
    return false;
  }

  @Override
  public boolean isSelectionEnabled() {
    return true;
  }

  @Override
  public boolean isContentPreviewEnabled() {
    return true;
  }

  /**
   * Shows the bottom sheet for the given note.
   */
  @Override
  public void onNoteOpened(Note note) {
    var fragmentManager = fragment.fragmentManager;
    var repo = fragment.repo;
    var dialog = new NoteBottomSheetDialogFragment();
    var bundle = new Bundle();
    // Both models travel as JSON strings under these keys, so the dialog must read the same keys
    // and parse them with a matching Gson mapping.
    bundle.putString("args-repo-model", new Gson().toJson(repo));
    bundle.putString("args-note-model", new Gson().toJson(note));
    dialog.setArguments(bundle);
    AndroidUtils.showDialogFragment(fragmentManager, dialog, "note-bottom-sheet-dialog");
  }

  // </editor-fold>
}
