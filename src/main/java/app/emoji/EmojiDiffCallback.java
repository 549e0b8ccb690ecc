package app.emoji;

import androidx.recyclerview.widget.q_2;

import emoji.Emoji;

/**
 * One check compares whole emojis with equals, the other compares only their text.
 */
public final class EmojiDiffCallback extends q_2.e_2 {
    @Override
    public final boolean a(Object obj, Object obj2) {
        return ((Emoji) obj).equals((Emoji) obj2);
    }

    @Override
    public final boolean b(Object obj, Object obj2) {
        return ((Emoji) obj).text.equals(((Emoji) obj2).text);
    }
}
