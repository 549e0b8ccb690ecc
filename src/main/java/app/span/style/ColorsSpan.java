/*
 * Sets the text colour and the background colour on the paint, each only when non-null, so an
 * unset field leaves whatever colour earlier spans or the view chose.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.NonNull;

public final class ColorsSpan extends CharacterStyle implements UpdateAppearance {
    public Integer textColor = null;
    public Integer backgroundColor = null;

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        if (textColor != null) {
            tp.setColor(textColor);
        }
        if (backgroundColor != null) {
            tp.bgColor = backgroundColor;
        }
    }
}
