/*
 * Draws a LaTeX drawable inline, or its source text until the drawable has a result. Before each
 * draw it gives the drawable the width from x to the measured text width and the paint's text
 * size. Bounds are recomputed when they are pending.
 */
package app.markdown.plugins;

import android.graphics.Canvas;
import android.graphics.Paint;

import io.noties.markwon.core.MarkwonTheme;
import images.AsyncDrawable;
import images.AsyncDrawableSpan;
import serial.AbstractCodec;

public final class LatexSpan extends AsyncDrawableSpan {

    public boolean fit;
    public MarkwonTheme props;

    public LatexSpan(MarkwonTheme props, AsyncDrawable drawable, int eventTable, boolean backslash) {
        super(props, drawable, eventTable, backslash);
        this.props = props;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Example: a measured width of 500 with x at 120 gives a canvas width of 380.
        int k = (int) (AbstractCodec.measureSpannedWidth(canvas, text) - x);
        float s = paint.getTextSize();

        int height = bottom - top;
        int width = k;
        AsyncDrawable md = this.drawable;

        md.canvasWidth = width;
        md.textSize = s;

        if (md.boundsPending) {
            md.updateBounds();
        }

        if (md.hasResult()) {
            final AsyncDrawable d = this.drawable;
            // Shifts the drawable so that its bottom lines up with the bottom of the line.
            float transY = bottom - d.getBounds().bottom;

            // restoreToCount in finally undoes the translate even if draw throws.
            final int callback = canvas.save();
            try {
                canvas.translate(x, transY);
                d.draw(canvas);
            } finally {
                canvas.restoreToCount(callback);
            }
        } else {
            // no rendered formula yet: draw the source text vertically centred
            final float descent = paint.descent();
            // Example: top 0, bottom 40, ascent -30 and descent 10 give 20 minus -9.5, which is
            // 29.5, cast to 29.
            float adjustedY = (int) (height / 2.0F + top - ((paint.ascent() + descent) / 2.0F + 0.5F));

            // When fit is set, the theme's text style is applied to the paint first.
            if (fit) {
                props.applyTextStyle(paint);
            }

            canvas.drawText(text, start, end, x, adjustedY, paint);
        }
    }
}
