/*
 * Maps an Emoji, passed untyped, to its toString text.
 */
package app.emoji;

import java.util.function.Function;

import emoji.Emoji;

public final class EmojiToStringFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((Emoji) obj).toString();
    }
}
