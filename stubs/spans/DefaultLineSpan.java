/*
 * Stand-in for the span library class spans.DefaultLineSpan (library not identified, not
 * available): a LineHeightSpan that keeps each line's metrics as the font gives them.
 */
package spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class DefaultLineSpan implements LineHeightSpan {
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
    }
}
