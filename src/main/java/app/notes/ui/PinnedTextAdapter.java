/*
 * Shows the navigation list with a pin icon at the end of each row whose keyword is in pinnedKeys,
 * reusing the base adapter's text and listener binding.
 */
package app.notes.ui;

import android.graphics.drawable.Drawable;

import app.drawables.TextIconDrawable;
import app.markdown.editor.DensityUtils;
import app.viewholder.TextViewHolder;
import iconfont.FontTag;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import java.util.HashSet;

public final class PinnedTextAdapter extends TextListAdapter {

    /**
     * Keywords that are currently pinned. ItemLongClickListener adds and removes entries, then
     * calls notifyDataSetChanged so the rows rebind.
     */
    public final HashSet<String> pinnedKeys = new HashSet<>();

    public PinnedTextAdapter(NoteEditFragment noteScreen) {
        super("navigation", noteScreen);
    }

    @Override
    public final void bindText(TextViewHolder gvh, final int position) {
        super.bindText(gvh, position);
        final String keyword = (String) this.getItem(position);

        // Cleared on every bind because view holders are recycled. Without this, a reused row
        // could keep the pin icon of an earlier keyword.
        gvh.textView.setCompoundDrawablesRelative(null, null, null, null);

        if (keyword != null && pinnedKeys.contains(keyword)) {
            int iconSize = DensityUtils.dpToPx(gvh.textView.getContext(), 24);
            final Drawable drawable = new TextIconDrawable(gvh.textView.getContext(), new FontTag("miro keep pin"));
            drawable.setBounds(0, 0, iconSize, iconSize);
            gvh.textView.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

}
