/*
 * Draws one icon-font glyph, chosen by the name in a FontTag, sized from the drawable's bounds.
 * The constructor resolves the typeface and the glyph text once. Each draw then measures the glyph
 * at a reference size and rescales the shared paint to the current bounds. When the icon map has
 * no entry for the name, the text of a fixed fallback key is used and painted red instead of
 * black.
 */
package app.drawables;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.icons.utils.IconTypefaces;

import iconfont.FontTag;


public final class LetterDrawable extends Drawable {
    /**
     * Shared by the constructor and draw; draw overwrites its text size on every call.
     */
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once in the constructor from the icon map, or from the fallback entry.
     */
    public CharSequence text;

    public LetterDrawable(Context context, FontTag tag) {
        // Just set up the basic paint properties
        paint.density = context.getResources().getDisplayMetrics().density;
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Get the icon name from the tag
        String iconName = (String) tag.value;

        // Load the icon typeface (font)
        Typeface typeface = IconTypefaces.loadTypeface(context, iconName);
        paint.setTypeface(typeface);
        paint.setColor(Color.BLACK);

        // Load the icon map to get the actual Unicode character
        this.text = (CharSequence) IconMap.loadIconMap(context).get(iconName);
        Timber.i("%s::%s", new Object[]{iconName, text});
        // The color change marks an unknown icon name visibly, in addition to swapping the glyph.
        if (text == null) {
            text = (CharSequence) IconMap.loadIconMap(context).get("miro error");
            paint.setColor(Color.RED);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int saveCount = canvas.save();
        final Rect bounds = this.getBounds();

        // Calculate text size to fill the bounds
        final float width = bounds.width();
        final float height = bounds.height();

        // Measuring at a known size lets the final size be scaled linearly from these bounds.
        paint.setTextSize(100); // Start with a fixed size
        Rect textBounds = new Rect();
        paint.getTextBounds(text.toString(), 0, text.length(), textBounds);

        // Scale text to fill the bounds
        final float scaleX = width / textBounds.width();
        // getFontMetrics().top is negative, so subtracting it adds the font's ascent to the glyph
        // height. For 48x48 bounds, a glyph measuring 60x70 and top -90, scaleX is 0.8 and scaleY
        // is 48/160 = 0.3.
        final float scaleY = height / (textBounds.height() - paint.getFontMetrics().top);
        final float scale = Math.min(scaleX, scaleY);
        // Continuing the example, the smaller scale 0.3 gives a final text size of 100 * 0.3 * 2 =
        // 60.
        paint.setTextSize(100 * scale * 2);

        // Center text
        paint.getFontMetrics();
        final float x = bounds.centerX();
        // With Align.CENTER, x is the glyph's horizontal middle; y is the baseline, pushed a
        // quarter of bounds.bottom below center, so bounds 0..48 put it at 24 + 12 = 36.
        final float y = bounds.centerY() + (bounds.bottom * 0.25f);

        canvas.drawText(text, 0, text.length(), x, y, paint);
        canvas.restoreToCount(saveCount);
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
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // Sizes are recomputed in draw, so a redraw is all a bounds change needs.
        this.invalidateSelf();
    }
}
