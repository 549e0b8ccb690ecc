/*
 * Gives each list item a new BulletSpan whose gap between bullet and text is the pixel width fixed
 * at construction, such as the rounded 8dp that MarkdownRenderer passes in.
 */
package app.markdown.spans;

import android.text.style.BulletSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class BulletSpanFactory implements SpanFactory {
    public final int gapWidth;

    public BulletSpanFactory(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps node) {
        return new BulletSpan(gapWidth);
    }
}
