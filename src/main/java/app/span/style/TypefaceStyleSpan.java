/*
 * Swaps in a fixed typeface for both measuring and drawing, and fakes any bold or italic that the
 * previous typeface had and the new one lacks.
 */
package app.span.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceStyleSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public TypefaceStyleSpan(final Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {
        applyStyle(textPaint);
    }

    @Override
    public void updateMeasureState(final TextPaint textPaint) {
        applyStyle(textPaint);
    }

    public void applyStyle(final TextPaint paint) {
        int oldStyle;

        final Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // Keeps the style bits the old typeface has and the new one lacks: old BOLD_ITALIC over a
        // NORMAL typeface keeps both, so the text gets fake bold and a −0.25 skew; a null typeface
        // field throws here.
        final int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }
}
