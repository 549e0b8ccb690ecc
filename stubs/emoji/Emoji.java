/*
 * Stand-in for the emoji library the app names as emoji.Emoji (library not identified, not
 * available): one emoji with its text, shortcodes and description. Data comes from Emojis.
 */
package emoji;

import java.util.List;

public final class Emoji {
    public final String text;
    public final List<String> shortcodes;
    public final String description;

    public Emoji(String text, List<String> shortcodes, String description) {
        this.text = text;
        this.shortcodes = shortcodes;
        this.description = description;
    }

    // The text with its shortcodes and description, so that a picker filtering on this string
    // finds an emoji by its name.
    @Override
    public String toString() {
        return text + " " + String.join(" ", shortcodes) + " " + description;
    }
}
