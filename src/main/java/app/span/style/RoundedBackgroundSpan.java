/*
 * Replaces its text with the same text drawn over a rounded rectangle in its own colours, padded
 * on each side by the corner radius.
 */
package app.span.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public final class RoundedBackgroundSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final int textColor;
    public final float radius;
    public final float horizontalPadding;
    public final float verticalPadding;

    /**
     * @param backgroundColor required background color
     * @param radius          required radius of text background
     * @param textColor       required text color
     */
    public RoundedBackgroundSpan(@ColorInt int backgroundColor, float radius, @ColorInt int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
        this.horizontalPadding = radius;
        this.verticalPadding = radius;
    }

    /**
     * The width is the text width plus padding on both sides: with radius 6 and text 40 pixels
     * wide, that gives 6 + 40 + 6 = 52.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       @IntRange(from = 0) int start,
                       @IntRange(from = 0) int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        return (int) (horizontalPadding + paint.measureText(text.subSequence(start, end).toString()) + horizontalPadding);
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     @IntRange(from = 0) int start,
                     @IntRange(from = 0) int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {
        float width = paint.measureText(text, start, end);

        // Both paddings equal the radius, so left is simply x; the box spans the whole line from
        // top to bottom.
        float left = x + verticalPadding - horizontalPadding;
        float right = left + width + horizontalPadding * 2;
        RectF rect = new RectF(left, top, right, bottom);

        // The same paint fills the box first and is then switched to textColor for the glyphs.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the glyphs vertically; ascent is negative, so with top 0, bottom 40, ascent −30
        // and descent 8 this gives 20 + 11 = 31.
        float textY = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        float textX = left + horizontalPadding;
        canvas.drawText(text, start, end, textX, textY, paint);
    }
}
