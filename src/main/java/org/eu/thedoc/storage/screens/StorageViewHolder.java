/*
 * Holds one storage row's card, title, size text and progress bar. They are looked up by id once,
 * when the holder is created, so binding reuses them instead of searching the view again.
 */
package org.eu.thedoc.storage.screens;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;

public final class StorageViewHolder extends RecyclerView.ViewHolder {
  public final CardView card;
  public final TextView titleView;
  public final TextView sizeView;
  public final ProgressBar progressBar;

  public StorageViewHolder(View view) {
    super(view);
    card = view.findViewById(R.id.item_view_card_view);
    titleView = view.findViewById(R.id.item_view_text_view_title);
    sizeView = view.findViewById(R.id.item_view_text_view_size);
    progressBar = view.findViewById(R.id.item_view_progress_bar);
  }
}
