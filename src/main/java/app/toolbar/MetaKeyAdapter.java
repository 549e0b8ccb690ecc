/*
 * Shows the fixed list of meta keys from MetaKeyButtons as icon buttons, tinting selected ones
 * with the accent color, and tracks which modifiers are active. modifierState is a bit mask of
 * KeyEvent meta flags that MetaKeyClickListener sets and clears. metaKeyCodes maps a modifier key
 * to the list position where it was first turned on. Each bind attaches a fresh
 * MetaKeyClickListener holding that row's holder and item.
 */
package app.toolbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.drawables.TextIconDrawable;
import app.markdown.editor.AndroidUtils;
import app.viewholder.ImageButtonViewHolder;

import filterlist.SubmitListAdapter;

import iconfont.FontTag;

import java.util.ArrayList;
import java.util.HashMap;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.SelectableDiffCallback;
import org.eu.thedoc.valbenex.databases.models.SelectableItem;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.utils.tasks.buttons.MetaKeyButtons;

public final class MetaKeyAdapter extends SubmitListAdapter {
    /**
     * Only addModifier writes to this map, and putIfAbsent keeps the first position stored for a
     * key; nothing in this class removes entries.
     */
    public final HashMap metaKeyCodes = new HashMap();
    public int modifierState = 0;
    public final NoteEditFragment noteScreen;

    public MetaKeyAdapter(NoteEditFragment fragment) {
        super(new SelectableDiffCallback());
        // The static key list is copied into a new ArrayList before submission; this runs before
        // noteScreen is assigned.
        submitList(new ArrayList(MetaKeyButtons.metaKeys));
        this.noteScreen = fragment;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageButtonViewHolder imageButtonViewHolder = (ImageButtonViewHolder) holder;
        SelectableItem selectableItem = (SelectableItem) getItem(i);
        if (selectableItem == null) {
            return;
        }
        AppCompatImageButton appCompatImageButton = imageButtonViewHolder.imageButton;
        View view = imageButtonViewHolder.itemView;
        appCompatImageButton.setContentDescription(selectableItem.label);
        TextIconDrawable textIconDrawable = new TextIconDrawable(view.getContext(), new FontTag(selectableItem.value));
        TooltipCompat.setTooltipText(appCompatImageButton, appCompatImageButton.getContentDescription());
        // The accent color is resolved on every bind, though it is used only for selected items.
        int accentColor = AndroidUtils.resolveThemeColor(view.getContext(), R.attr.colorAccent);
        if (selectableItem.selected) {
            textIconDrawable.setTint(accentColor);
        } else {
            textIconDrawable.setTint(AndroidUtils.resolveThemeColor(view.getContext(), R.attr.colorControlNormal));
        }
        appCompatImageButton.setImageDrawable(textIconDrawable);
        // A new listener replaces the one a recycled view held for its previous item.
        appCompatImageButton.setOnClickListener(new MetaKeyClickListener(this, imageButtonViewHolder, selectableItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageButtonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_image_button, viewGroup, false));
    }

    public final boolean isShiftOnly() {
        // Bit 0 must be set and every other bit clear (-2 masks all bits except bit 0). With shift
        // alone, state 1 gives true; with ctrl plus shift, 0x1001 & -2 is 0x1000, so false; with
        // no modifier, state 0 gives false.
        return (this.modifierState & 1) != 0 && (this.modifierState & (-2)) == 0;
    }

    public final void addModifier(int mask, int position, String key) {
        // OR-ing is idempotent, so adding the same modifier twice leaves the state unchanged.
        this.modifierState |= mask;
        // A later position for a key already present does not replace the stored one.
        this.metaKeyCodes.putIfAbsent(key, Integer.valueOf(position));
    }
}
