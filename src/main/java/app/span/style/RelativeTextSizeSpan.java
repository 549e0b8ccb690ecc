/*
 * Multiplies the current text size by a fixed factor both when measuring and when drawing, so
 * layout and painting agree; 16px at scale 1.5 becomes 24px, and nested spans multiply again.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

public final class RelativeTextSizeSpan extends MetricAffectingSpan implements MatchSpanFactory<Object, Matcher> {
    public final float scale;

    public RelativeTextSizeSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setTextSize(ds.getTextSize() * scale);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint ts) {
        ts.setTextSize(ts.getTextSize()  * scale);
    }

    @Override
    public Object create(Matcher matcher) {
        return new RelativeTextSizeSpan(scale);
    }
}
