/*
 * Span factory that returns a new DefaultLineSpan on each call, whatever configuration and render
 * props it is given.
 */
package app.markdown.plugins;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.RenderProps;
import spans.DefaultLineSpan;

public final class DefaultSpanFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration state, RenderProps node) {
        return new DefaultLineSpan();
    }
}
