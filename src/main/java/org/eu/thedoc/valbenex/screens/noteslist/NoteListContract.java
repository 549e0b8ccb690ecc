/*
 * Base type for the note-list view that binds the screen target to NoteListCallbacks, the events
 * the view reports outward: search edits and submits, opening notes, selection changes, creation
 * requests, breadcrumb navigation and refresh.
 */
package org.eu.thedoc.valbenex.screens.noteslist;

import org.eu.thedoc.valbenex.databases.models.Note;

public abstract class NoteListContract extends app.ui.base.BibTexScreenTarget<NoteListContract.NoteListCallbacks> {

  public interface NoteListCallbacks {
    void onSearchQueryChanged(String query);

    /**
     * @param query the raw query
     */
    boolean onSearchSubmit(String query);

    void onSearchPerformed(String query);

    void onNoteOpened(Note note);

    void onSelectionCountChanged(int count);

    void onSelectionCleared();

    void onCreateNote();

    void onCreateFolder();

    void onCreateNoteOfType(String type);

    void onBreadcrumbSelected(String relativePath);

    void onRefresh();
  }
}
