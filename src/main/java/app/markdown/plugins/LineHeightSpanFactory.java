/*
 * Span factory that returns a new EmptyLineSpan on each call; EmptyLinePlugin uses it for Document
 * nodes.
 */
package app.markdown.plugins;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.RenderProps;

public final class LineHeightSpanFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration state, RenderProps node) {
        return new EmptyLineSpan();
    }
}
