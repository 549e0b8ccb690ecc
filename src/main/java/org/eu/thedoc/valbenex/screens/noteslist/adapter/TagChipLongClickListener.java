/*
 * A long press on a tag chip replaces the search query with that tag alone, since replaceQuery is
 * true, and returns true so that no click follows.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import android.view.View;

import com.google.android.material.chip.Chip;

public final class TagChipLongClickListener implements View.OnLongClickListener {
  public final NoteViewHolder holder;
  public final Chip chip;

  public TagChipLongClickListener(NoteViewHolder holder, Chip chip) {
    this.holder = holder;
    this.chip = chip;
  }

  @Override
  public boolean onLongClick(View ignored) {
    holder.adapter.listener.onTagToggled(chip.getText().toString(), true);
    return true;
  }
}
