/*
 * Compares strings by equality for both identity and contents, so edited text counts as a removal
 * plus an insertion rather than an in-place change.
 */
package intro;

import androidx.recyclerview.widget.DiffUtil;


public final class StringDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return ((String) oldItem).equals((String) newItem);
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((String) oldItem).equals((String) newItem);
    }
}
