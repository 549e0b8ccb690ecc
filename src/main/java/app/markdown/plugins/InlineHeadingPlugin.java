/*
 * Before parsing, rewrites markdown links whose target is "#heading" into heading links through
 * HeadingLinkFunction mode 0. HeadingFormatter has to be registered for this plugin to work.
 */
package app.markdown.plugins;

import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonPlugin;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.markdown.headings.HeadingFormatter;

/**
 * Requires {@link HeadingFormatter}.
 */
public final class InlineHeadingPlugin extends MarkdownExtension {

	@Override
	public void configure(MarkwonPlugin.Registry builder) {
		// require throws when HeadingFormatter is not among the registered plugins, so setup fails
		// early.
		builder.require(HeadingFormatter.class);
	}

	@Override
	public String processMarkdown(String text) {
		text = EditorTextUtils.replaceOutsideCode(
			RegexPatterns.MarkdownSyntax.LINK.pattern,
			new HeadingLinkFunction(0),
			text
		);
		return text;
	}
}
