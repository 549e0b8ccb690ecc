/*
 * Styles each heading as bold text, enlarged by a factor looked up by its level.
 */
package app.markdown.spans;

import io.noties.markwon.core.CoreProps;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class HeadingSpanFactory implements SpanFactory {
    public final float[] headingScales;

    public HeadingSpanFactory(float[] headingScales) {
        this.headingScales = headingScales;
    }

    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps node) {
        int level = CoreProps.HEADING_LEVEL.require(node);
        // Levels start at 1, so level 3 reads index 2, which in MarkdownRenderer's table {2, 1.5,
        // 1.17, ...} gives 1.17; a level past the array's end throws.
        int index = level - 1;
        float scale = headingScales[index];

        // bold + scaled size
        return new Object[]{
                new StyleSpan(Typeface.BOLD),
                new RelativeSizeSpan(scale)
        };
    }
}
