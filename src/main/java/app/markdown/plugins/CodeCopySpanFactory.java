/*
 * Span factory for fenced code blocks that gives each block a fresh CopyContentSpan bound to the
 * plugin's renderer; it never reads the configuration or render props.
 */
package app.markdown.plugins;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.RenderProps;

public final class CodeCopySpanFactory implements SpanFactory {

	public final CopyPlugin markdown;

	public CodeCopySpanFactory(CopyPlugin markdown) {
		this.markdown = markdown;
	}

	@Override
	public Object getSpans(MarkwonConfiguration state, RenderProps node) {
		return new CopyPlugin.CopyContentSpan(markdown.host);
	}
}
