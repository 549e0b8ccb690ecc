/*
 * Opens a note when nothing is selected. While a selection exists, the tap is rerouted to the
 * card's own click listener instead of opening the note.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteClickListener implements View.OnClickListener {
  public final NoteViewHolder holder;
  public final Note note;

  public NoteClickListener(NoteViewHolder holder, Note note) {
    this.holder = holder;
    this.note = note;
  }

  @Override
  public void onClick(View ignored) {
    var adapter = holder.adapter;
    if (adapter.observers.isEmpty()) {
      adapter.listener.onNoteOpened(note);
    } else {
      holder.cardView.callOnClick();
    }
  }
}
