package app.markdown.headings;

import androidx.annotation.NonNull;


import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.markdown.editor.RegexPatterns.MarkdownSyntax;


import io.noties.markwon.MarkwonPlugin;
import extensions.MarkdownExtension;

/**
 * A markdown table of contents extension
 */
public final class TableOfContents extends MarkdownExtension
{
    /**
     * Minimum heading level index
     */
    public final int minLevel;
    /**
     * Max heading level index
     */
    public final int maxLevel;
    /**
     * Title of the table of contents section
     */
    public final String title;
    /**
     * Whether to insert a table of contents if none are present on the note
     */
    public final boolean insertIfAbsent;

    /**
     * Initializes a new instance of {@link TableOfContents} with the defined ToC window levels
     *
     * @param title  the table of contents section title
     * @param minLevel the minimum heading level index of appearance
     * @param maxLevel the maximum heading level index of appearance
     * @param insertIfAbsent whether to insert a table of contents if absent
     */
    public TableOfContents(@NonNull String title, int minLevel, int maxLevel, boolean insertIfAbsent)
    {
        this.title = title;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.insertIfAbsent = insertIfAbsent;
    }

    @Override
    public String processMarkdown(String previousText)
    {
        String replaced = EditorTextUtils.replaceOutsideCode(MarkdownSyntax.TABLE_OF_CONTENTS.pattern,
                new BulletReplacer(this, previousText), previousText);

        if (replaced.equals(previousText) && insertIfAbsent) {
            return String.join("\n", buildList(
                    '\u2022',
                    minLevel,
                    maxLevel,
                    replaced), previousText);
        }
        return replaced;
    }

    @Override
    public void configure(@NonNull MarkwonPlugin.Registry configurator)
    {
        configurator.require(HeadingFormatter.class);
    }

    /**
     * Builds the table of contents list (ToC) from the headings of the given markdown text
     *
     * @param bullet the bullet type to use for list elements
     * @param text   the markdown note text whose headings are listed
     * @return the titled list, or an empty string when no heading fits the levels
     */
    public String buildList(char bullet, int minLevel, int maxLevel, @NonNull String text)
    {
        var tocMatches = new StringBuilder();
        var toc = "\n# " + title + "\n";
        var tocMatcher = RegexPatterns.MarkdownSyntax.HEADING.pattern.matcher(text);
        int refLevel = 0;

        while (tocMatcher.find()) {
            int level = tocMatcher.group(2).length();
            var heading = tocMatcher.group(3).trim();
            var title = heading.substring(0, heading.indexOf("%HEADING%"));

            // The title doesn't fit the window
            if (level < minLevel || level > maxLevel) {
                continue;
            }

            if (refLevel == 0) {
                refLevel = level;
            }

            // Shift titles to the right
            if (level - refLevel > 0) {
                tocMatches.append(new String(new char[level - refLevel]).replace("\0", "\u0001\t"));
            }
            tocMatches.append(bullet)
                    .append(" ")
                    .append("[").append(title).append("]")
                    .append("(").append(HeadingFormatter.toHeadingLink(heading, true)).append(")\n");
        }

        if (tocMatches.length() > 0) {
            return toc + tocMatches;
        }

        return "";
    }
}
