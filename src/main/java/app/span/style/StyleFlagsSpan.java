/*
 * Applies an optional set of text styles to the paint, where a null field leaves that property
 * alone; as a factory it gives each match its own copy.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

public final class StyleFlagsSpan extends CharacterStyle implements UpdateAppearance, MatchSpanFactory<Object, Matcher> {
    public Integer textColor = null;
    public Integer backgroundColor = null;
    public Boolean bold = null;
    public Boolean italic = null;
    public Boolean strikethrough = null;
    public boolean highlighted = false;

    public StyleFlagsSpan copy() {
        StyleFlagsSpan retVal = new StyleFlagsSpan();
        retVal.textColor = textColor;
        retVal.backgroundColor = backgroundColor;
        retVal.bold = bold;
        retVal.italic = italic;
        retVal.strikethrough = strikethrough;
        retVal.highlighted = highlighted;
        return retVal;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        if (bold != null) {
            tp.setFakeBoldText(bold);
        }
        if (strikethrough != null) {
            tp.setStrikeThruText(strikethrough);
        }
        // Italic is faked by skewing the text, and false does not undo a skew set by another span.
        if (italic != null && italic) {
            tp.setTextSkewX(-0.25f);
        }
        if (textColor != null) {
            tp.setColor(textColor);
        }
        if (backgroundColor != null) {
            tp.bgColor = backgroundColor;
        }
    }

    /**
     * A fresh copy per match is needed because one span object can mark only one range of a
     * Spannable.
     */
    @Override
    public Object create(Matcher matcher) {
        return copy();
    }
}
