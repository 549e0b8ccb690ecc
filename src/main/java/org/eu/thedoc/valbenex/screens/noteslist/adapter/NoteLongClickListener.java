/*
 * A long press on a note card either starts a selection with the pressed position or adds the
 * inclusive range between the first selected position and the pressed one. Both paths return true,
 * which consumes the press.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class NoteLongClickListener implements View.OnLongClickListener {
  public final NoteViewHolder holder;

  public NoteLongClickListener(NoteViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View ignored) {
    var adapter = holder.adapter;
    var selectedItems = adapter.observers;
    if (selectedItems.isEmpty()) {
      Integer position = holder.getBindingAdapterPosition();
      selectedItems.add(position);
      return true;
    }

    int firstItem = selectedItems.get(0);
    int position = holder.getBindingAdapterPosition();
    // E.g. with selection [3], a long press at 6 adds 3, 4, 5 and 6, giving [3, 3, 4, 5, 6]; a
    // long press at 3 again adds nothing.
    var rangeIndices = firstItem == position
        ? new ArrayList<Integer>()
        : IntStream.rangeClosed(Math.min(firstItem, position),
            Math.max(firstItem, position))
        .boxed().collect(Collectors.toList());

    selectedItems.addAll(rangeIndices);
    return true;
  }
}
