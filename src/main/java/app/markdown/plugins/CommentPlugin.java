/*
 * Strips comments before parsing in two passes: the standard syntax first, then the alternate
 * syntax on the result. Both passes use BlockQuoteFunction mode 0, whose empty string takes the
 * place of each match.
 */
package app.markdown.plugins;

import extensions.MarkdownExtension;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

public final class CommentPlugin extends MarkdownExtension {

    /**
     * Removes comments from the markdown before it is parsed.
     */
    @Override
    public String processMarkdown(String text) {
        // standard comments
        String modified = EditorTextUtils.replaceOutsideCode(
            RegexPatterns.MarkdownSyntax.COMMENTS.pattern,
            new BlockQuoteFunction(0),
            text
        );

        // Obsidian-style comments
        return EditorTextUtils.replaceOutsideCode(
            RegexPatterns.MarkdownSyntax.COMMENTS_OBSIDIAN.pattern,
            new BlockQuoteFunction(0),
            modified
        );
    }
}
