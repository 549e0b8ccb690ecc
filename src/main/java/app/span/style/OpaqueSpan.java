/*
 * Sets the paint alpha to 255, fully opaque, which undoes a DimmedSpan applied before it; create
 * returns a new span per match.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.util.regex.Matcher;

public final class OpaqueSpan extends CharacterStyle  implements UpdateAppearance, MatchSpanFactory<Object, Matcher> {
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setAlpha(255);
    }

    @Override
    public Object create(Matcher matcher) {
        return new OpaqueSpan();
    }
}
