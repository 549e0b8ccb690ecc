/*
 * Lets DiffUtil treat emojis with equal text as the same row, and redraw that row only when equals
 * reports a difference.
 */
package app.emoji;

import androidx.recyclerview.widget.DiffUtil;

import emoji.Emoji;

public final class EmojiDiffCallback extends DiffUtil.ItemCallback<Emoji> {
    @Override
    public final boolean areContentsTheSame(Emoji oldItem, Emoji newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public final boolean areItemsTheSame(Emoji oldItem, Emoji newItem) {
        return oldItem.text.equals(newItem.text);
    }
}
