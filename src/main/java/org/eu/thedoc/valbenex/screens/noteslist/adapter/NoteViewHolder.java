/*
 * Holds the views of one note card, plus per-layout display flags and precomputed colors, all
 * fixed at construction. The note field is the only mutable state and must be assigned before
 * updateMenuState is called. That method reads the note together with the adapter's shared
 * selection list to choose the menu button's visibility and icon. Selection is keyed by the
 * holder's current adapter position, so it follows positions, not notes.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import iconfont.FontTag;

import app.drawables.TextIconDrawable;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;

import app.markdown.editor.AndroidUtils;

/**
 * View holder for a single note item in the RecyclerView.
 */
public final class NoteViewHolder extends RecyclerView.ViewHolder {
  public final Context context;
  public final NotesListAdapter adapter;
  /**
   * The colors are resolved once per holder: a fixed amber highlight, the theme accent, and an
   * even 0.5 blend of the two.
   */
  public final int highlightColor, accentColor, blendedColor;
  public final MaterialCardView cardView;
  public final AppCompatTextView dateView;
  public final AppCompatTextView titleView;
  public final AppCompatTextView contentView;
  public final ChipGroup tagChipsGroup;
  public final AppCompatImageView iconView;
  public final AppCompatImageButton menuButton;
  public Note note;
  public final boolean showIcon;
  public final boolean showDate;
  public final boolean showMenu;
  public final boolean showTags;
  public final boolean showTitle;
  public final boolean showContent;

  public NoteViewHolder(Context ctx,
                        View itemView,
                        NotesListAdapter adapter,
                        boolean showDate,
                        boolean showTitle,
                        boolean showContent,
                        boolean showIcon,
                        boolean showMenu,
                        boolean showTags) {
    super(itemView);
    this.context = ctx;
    this.adapter = adapter;
    this.highlightColor = ctx.getColor(R.color.md_amber_A700);
    this.accentColor = AndroidUtils.resolveThemeColor(ctx, R.attr.colorAccent);
    this.blendedColor = androidx.core.graphics.ColorUtils.blendARGB(highlightColor, accentColor, 0.5F);

    this.cardView = itemView.findViewById(R.id.cardView);
    this.dateView = itemView.findViewById(R.id.tv_date);
    this.titleView = itemView.findViewById(R.id.tv_note_title);
    this.contentView = itemView.findViewById(R.id.tv_note_content);
    this.tagChipsGroup = itemView.findViewById(R.id.tagChipsGroup);
    this.iconView = itemView.findViewById(R.id.iv_note_icon);
    this.menuButton = itemView.findViewById(R.id.btn_menu);

    this.showIcon = showIcon;
    this.showDate = showDate;
    this.showMenu = showMenu;
    this.showTags = showTags;
    this.showTitle = showTitle;
    this.showContent = showContent;
  }

  /**
   * Updates the menu button: hidden for folders unless selected.
   */
  public void updateMenuState() {

    // Boxing to Integer makes contains compare by value against the list's Integer entries; when
    // the holder is unbound, the position is NO_POSITION (-1).
    Integer position = getBindingAdapterPosition();
    var mSelectedItems = adapter.observers;
    var isSelected = mSelectedItems.contains(position);

    // Folders show no menu unless selected.
    var visibility = (!isSelected && note.isFolder()) ? View.GONE : View.VISIBLE;
    menuButton.setVisibility(visibility);

    // Check icon when selected, otherwise the overflow icon.
    var icon = isSelected ? "miro check" : "miro more vert";
    menuButton.setImageDrawable(new TextIconDrawable(context, new FontTag(icon)));
  }
}
