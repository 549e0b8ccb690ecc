/*
 * One click handler serves two screens, chosen by action: 0 handles note-card taps in the note
 * list, and any other value picks a markdown theme. target and extra are cast to the types the
 * chosen branch expects, so a mismatched pair fails with ClassCastException.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import com.google.gson.Gson;

import timber.log.Timber;

import android.view.View;


import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.ThemeListAdapter;

public final class SelectableClickListener implements View.OnClickListener {
  public final int action;
  public final Object target;
  public final Object extra;

  public SelectableClickListener(int action, Object target, Object extra) {
    this.action = action;
    this.target = target;
    this.extra = extra;
  }

  @Override
  public void onClick(View ignored) {
    switch (action) {
      case 0 -> {
        var holder = (NoteViewHolder) target;
        var item = (Note) extra;

        var adapter = holder.adapter;
        var mSelectedItems = adapter.observers;
        // With no selection, a tap goes to onNoteLongClicked, which NoteListActions forwards to
        // the onNoteOpened callbacks.
        if (mSelectedItems.isEmpty()) {
          adapter.listener.onNoteLongClicked(item);
        } else {
          // The branch order matters. Tapping the sole selected card clears the whole list and
          // ends selection mode; a card not in the list is added; a selected card among several is
          // removed once via remove(Object). E.g. tapping 5 turns [2, 5] into [2] and turns [5]
          // into [].
          if (mSelectedItems.contains(holder.getBindingAdapterPosition()) && mSelectedItems.size() == 1) {
            mSelectedItems.clear();
          } else if (!mSelectedItems.contains(holder.getBindingAdapterPosition())) {
            Integer pos = holder.getBindingAdapterPosition();
            mSelectedItems.add(pos);
          } else {
            Integer pos = holder.getBindingAdapterPosition();
            mSelectedItems.remove(pos);
          }
          Timber.i("%s", new Gson().toJson(mSelectedItems));
        }
      }
      default -> {
        var adapter = (ThemeListAdapter) target;
        var newTheme = (MarkdownStyle) extra;
        // The theme listener is stored in the adapter's extra field and is cast here before use.
        var listener = (ThemeListAdapter.ThemeItemListener) adapter.extra;
        listener.onThemeSelected(newTheme);
      }
    }
  }
}
