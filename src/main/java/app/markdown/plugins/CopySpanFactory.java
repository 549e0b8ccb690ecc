/*
 * Span factory for inline code that returns a new CopyContentSpan tied to the plugin's renderer on
 * each call, without reading the configuration or props.
 */
package app.markdown.plugins;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.RenderProps;

public final class CopySpanFactory implements SpanFactory {

	public final CopyPlugin markdown;

	public CopySpanFactory(CopyPlugin markdown) {
		this.markdown = markdown;
	}

	@Override
	public Object getSpans(MarkwonConfiguration state, RenderProps node) {
		return new CopyPlugin.CopyContentSpan(markdown.host);
	}
}
