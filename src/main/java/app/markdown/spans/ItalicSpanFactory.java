/*
 * Returns a new italic StyleSpan on each call, so each emphasis node Markwon renders gets a span
 * object of its own.
 */
package app.markdown.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class ItalicSpanFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps node) {
        return new StyleSpan(Typeface.ITALIC);
    }
}
