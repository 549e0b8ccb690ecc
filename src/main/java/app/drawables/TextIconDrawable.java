/*
 * Renders an icon-font glyph named by a FontTag at a fixed 24dp text size, laid out in a
 * single-line StaticLayout. The layout's size is stored as this drawable's intrinsic size. The
 * constructor sets size, typeface and text in turn, rebuilding the layout after each change. draw
 * colors the paint from the tint or from the theme's colorControlNormal and paints the layout
 * vertically centered from the left edge. An icon name missing from the map yields empty text, and
 * so zero-width bounds.
 */
package app.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.icons.utils.IconTypefaces;
import org.eu.thedoc.valbenex.R;

import iconfont.FontTag;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;

public final class TextIconDrawable extends Drawable {
    /**
     * A private copy of the bounds. updateLayout sets it to the layout's size, onBoundsChange
     * overwrites it, and the intrinsic width and height are read from it.
     */
    public final Rect bounds;
    public final TextPaint paint;
    public final Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Zero means no tint, so a fully transparent tint color cannot be set and the theme color is
     * used instead.
     */
    public int tint;
    public CharSequence text = "";
    /**
     * Rebuilt by every updateLayout call; draw depends on it being non-null, which the constructor
     * guarantees.
     */
    public StaticLayout layout;
    public final Context context;

    public TextIconDrawable(@NonNull Context context, FontTag tag) {
        this.context = context;
        bounds = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = context.getResources().getDisplayMetrics().density;
        paint.setDither(true);

        // 24dp converted to pixels for the current display density.
        final float textSize = DensityUtils.toPixels(context, 24);

        // The comparisons here and below skip a layout rebuild when the value is already in place.
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            updateLayout();
        }

        final String iconName = (String) tag.value;
        final Typeface typeface = IconTypefaces.loadTypeface(context, iconName);
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            updateLayout();
        }

        // Looked up fresh from the icon map; a null result means the name is unknown.
        final String unicode = IconMap.loadIconMap(context).get(iconName);

        text = unicode != null ? unicode : "";
        updateLayout();
    }

    public void updateLayout() {
        // Width is the glyph's desired width rounded up, so the text fits on one line; for
        // example, 23.4 becomes 24.
        final double ceil = Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, (int) ceil, alignment, 1.0f, 0.0f, false);
        final int width = layout.getWidth();
        final int height = layout.getHeight();
        bounds.set(0, 0, width, height);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The theme color is resolved on each draw whenever no tint has been set.
        if (tint != 0) {
            paint.setColor(tint);
        } else {
            final @ColorInt int controlNormal = AndroidUtils.resolveThemeColor(context, R.attr.colorControlNormal);
            paint.setColor(controlNormal);
        }

        final Rect bounds = this.getBounds();
        // Centers vertically only. Bounds 48 high with a 32-high layout put the top at bounds.top
        // + 8, while x stays at bounds.left.
        final int top = bounds.top + (bounds.height() - layout.getHeight()) / 2;
        final int checkRestoreCount = canvas.save();
        canvas.translate(bounds.left, top);
        layout.draw(canvas);
        canvas.restoreToCount(checkRestoreCount);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Drawable uses -1 for no intrinsic size; isEmpty is true when the width or height is zero
        // or less.
        if (bounds.isEmpty()) {
            return -1;
        }
        return bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        if (bounds.isEmpty()) {
            return -1;
        }
        return bounds.right - bounds.left;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // After this, getIntrinsicWidth and getIntrinsicHeight report the assigned bounds instead
        // of the layout size.
        this.bounds.set(bounds);
    }

    @Override
    public void setTint(@ColorInt int tintColor) {
        tint = tintColor;
        // The color itself is applied in draw; updateLayout rebuilds the layout and triggers the
        // redraw that picks up the new tint.
        updateLayout();
    }
}
