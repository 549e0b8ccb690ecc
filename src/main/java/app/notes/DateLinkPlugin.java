/*
 * Markdown preprocessing step driven by one flag: processMarkdown returns the text unchanged when
 * the flag is off, and otherwise rewrites dated-link matches, leaving any inside code as written.
 */
package app.notes;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.markdown.plugins.LinkFunction;

import extensions.MarkdownExtension;

/**
 * When set, a wiki link to a dated note, [[202401011200 Title]], shows only its title.
 */
public final class DateLinkPlugin extends MarkdownExtension {
    public final boolean hideDateInLinks;

    public DateLinkPlugin(boolean hideDateInLinks) {
        this.hideDateInLinks = hideDateInLinks;
    }

    @Override
    public String processMarkdown(String text) {
        // With the flag off no pattern runs, so dated links keep their dates.
        if (!hideDateInLinks) {
            return text;
        }
        return EditorTextUtils.replaceOutsideCode(
                RegexPatterns.MarkdownSyntax.MARKDOWN_LINK_WITH_DATE.pattern, new LinkFunction(1), text);
    }
}
