/*
 * Marks inline code with two spans at once, a fixed background colour and the monospace font
 * family, returned as an array that Markwon applies element by element.
 */
package app.markdown.spans;

import android.text.style.BackgroundColorSpan;
import android.text.style.TypefaceSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class CodeSpanFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps node) {
        return new Object[]{
                new BackgroundColorSpan(0xFF888888),
                new TypefaceSpan("monospace"),
        };
    }
}
