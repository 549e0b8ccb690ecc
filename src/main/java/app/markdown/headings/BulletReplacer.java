package app.markdown.headings;

import androidx.annotation.NonNull;

import java.util.function.Function;
import java.util.regex.Matcher;

/**
 * An implementation of a regex replacer function that returns a bullet list with
 * a table of contents linked to headings of the note
 */
public final class BulletReplacer implements Function<Matcher, String>
{
    /**
     * The owner markdown extension instance
     */
    public final TableOfContents owner;
    /**
     * The note text being replaced
     */
    public final String text;

    /**
     * Initializes a new instance of {@link BulletReplacer}
     * @param owner the owner markdown extension
     * @param text the note text
     */
    public BulletReplacer(@NonNull TableOfContents owner, @NonNull String text)
    {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public String apply(Matcher matcher)
    {
        // Groups 1 and 2 are the level bounds; an absent group falls back to the owner's level.
        var minLevelGroup = matcher.group(1);
        var maxLevelGroup = matcher.group(2);
        var bulletGroup = matcher.group(3);
        var minLevel = minLevelGroup != null ? Integer.parseInt(minLevelGroup) : owner.minLevel;
        var maxLevel = maxLevelGroup != null ? Integer.parseInt(maxLevelGroup) : owner.maxLevel;
        // A null group maps to "" because switching on a null String throws. Unknown names also
        // get the default dot.
        char bullet = switch (bulletGroup != null ? bulletGroup : "") {
            case "square" -> '\u25A0';
            case "triangle" -> '\u25B6';
            case "diamond" -> '\u25C6';
            case "dot_large" -> '\u2B24';
            case "circle" -> '\u25EF';
            case "dash" -> '-';
            case "check" -> '\u2714';
            case "arrow" -> '\u2794';
            case "none" -> 0x20; // space
            case "star" -> '\u2605';
            default -> '\u2022'; // dot bullet
        };

        // The list is built from the whole note text, not from the matched placeholder.
        return owner.buildList(bullet, minLevel, maxLevel, text);
    }
}
