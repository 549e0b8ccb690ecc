/*
 * DiffUtil callback for string lists. Identity and content are both plain string equality, so a
 * changed line counts as a removal plus an insertion rather than an update.
 */
package app.dialog;

import androidx.recyclerview.widget.DiffUtil;

public final class StringDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((String) oldItem).equals((String) newItem);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return ((String) oldItem).equals((String) newItem);
    }
}
