/*
 * Fills an anti-aliased circle with a color parsed from a string, for use as a small color swatch.
 * The circle's diameter is the shorter side of the bounds, and its center is lifted above the
 * bounds' center.
 */
package app.drawables;

import timber.log.Timber;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;


public final class ColorCircleDrawable extends Drawable {
    public final Paint paint;

    public ColorCircleDrawable(String color) {
        Timber.i("ColorHexDrawable > %s", new Object[]{color});
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try {
            this.paint.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException exception) {
            this.paint.setColor(Color.TRANSPARENT);
        }
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int save = canvas.save();

        final Rect bounds = getBounds();

        final float cx = bounds.exactCenterX();
        // The lift is a quarter of bounds.bottom, not of the height. For bounds 0,0,40,40 the
        // center lands at (20, 10).
        final float cy = bounds.exactCenterY() - bounds.bottom * 0.25f;
        // For bounds 40 wide and 30 high the radius is 15.
        final float radius = Math.min(bounds.width(), bounds.height()) / 2.0f;

        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // draw derives all geometry from getBounds, so any bounds change needs a redraw.
        this.invalidateSelf();
    }
}
