package app.emoji;

import androidx.recyclerview.widget.DiffUtil;

import emoji.Emoji;

/**
 * One check compares whole emojis with equals, the other compares only their text.
 */
public final class EmojiDiffCallback extends DiffUtil.ItemCallback<Emoji> {
    @Override
    public final boolean areContentsTheSame(Emoji obj, Emoji obj2) {
        return obj.equals(obj2);
    }

    @Override
    public final boolean areItemsTheSame(Emoji obj, Emoji obj2) {
        return obj.text.equals(obj2.text);
    }
}
