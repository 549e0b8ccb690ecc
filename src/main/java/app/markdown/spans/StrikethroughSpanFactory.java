/*
 * Returns a new StrikethroughSpan on each call, so each strikethrough node rendered gets its own
 * span object.
 */
package app.markdown.spans;

import android.text.style.StrikethroughSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class StrikethroughSpanFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps node) {
        return new StrikethroughSpan();
    }
}
