/*
 * Draws text at alpha 50 out of 255, about a fifth of full opacity; create returns a new span per
 * match and ignores the matcher.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.util.regex.Matcher;

public final class DimmedSpan extends CharacterStyle implements UpdateAppearance, MatchSpanFactory<Object, Matcher> {
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setAlpha(50);
    }

    @Override
    public Object create(Matcher matcher) {
        return new DimmedSpan();
    }
}
