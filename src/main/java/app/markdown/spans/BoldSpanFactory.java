/*
 * Returns a new bold StyleSpan on each call, so every strong-emphasis node that Markwon renders
 * gets its own span object.
 */
package app.markdown.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class BoldSpanFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps renderNode) {
        return new StyleSpan(Typeface.BOLD);
    }
}
