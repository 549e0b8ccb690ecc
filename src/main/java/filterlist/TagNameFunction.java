package filterlist;

import java.util.function.Function;
import java.util.regex.Matcher;

import emoji.Emoji;
import emoji.Emojis;

/**
 * Maps an input to a string, depending on kind
 */
public final class TagNameFunction implements Function {

    public final int kind;

    public TagNameFunction(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object t) {
        // Kind 0 returns t unchanged. Any other kind expects a Matcher whose match is an emoji alias.
        return switch (kind) {
            case 0 -> (String) t;
            default -> {
                String group = ((Matcher) t).group();
                Emoji emoji;
                if (group != null && !group.isEmpty()) {
                    // strip an optional leading and trailing ':'
                    int length = group.length();
                    // ":smile:" gives "smile", and "smile:" also gives "smile", because each colon
                    // is stripped independently.
                    int start = group.charAt(0) == ':' ? 1 : 0;
                    int end = group.charAt(length - 1) == ':' ? length - 1 : length;
                    emoji = Emojis.byAlias.get(group.substring(start, end));
                } else {
                    emoji = null;
                }
                // Null when the match is empty or no emoji has that alias.
                yield emoji != null ? emoji.text : null;
            }
        };
    }
}
