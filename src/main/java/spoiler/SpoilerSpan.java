/*
 * Clickable span that hides spoiler text until tapped, toggling on each click and asking the view
 * to redraw.
 */
package spoiler;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import io.noties.markwon.utils.ColorUtils;

public final class SpoilerSpan extends ClickableSpan {

    public final String color;
    public boolean revealed = false;

    public SpoilerSpan(String color) {
        this.color = color;
    }

    @Override
    public final void onClick(View widget) {

        revealed = !revealed;
        widget.postInvalidateOnAnimation();

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Hidden text is drawn in the same color as its background, black when no color is given.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (!revealed) {

            ds.bgColor = color.isEmpty() ? Color.BLACK : Color.parseColor(color);
            ds.setColor(!color.isEmpty() ? Color.parseColor(color) : Color.BLACK);

        } else {

            int finalColor = color.isEmpty() ? Color.BLACK : Color.parseColor(color);
            // Revealed text keeps the paint's color over a tint with alpha 25. super is never
            // called, so ClickableSpan's link color and underline do not apply.
            ds.bgColor = ColorUtils.applyAlpha(finalColor, 25);

        }
    }

}
