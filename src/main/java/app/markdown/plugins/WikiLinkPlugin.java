/*
 * Before parsing, rewrites wiki-link matches outside code into markdown links through
 * WikiLinkFunction mode 0.
 */
package app.markdown.plugins;

import extensions.MarkdownExtension;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

public final class WikiLinkPlugin extends MarkdownExtension {

	@Override
	public String processMarkdown(String text) {
		return EditorTextUtils.replaceOutsideCode(
			RegexPatterns.MarkdownSyntax.WIKI_LINK.pattern,
			new WikiLinkFunction(0),
			text
		);
	}
}
