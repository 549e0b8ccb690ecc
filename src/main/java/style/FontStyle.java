/*
 * Pairs a Typeface with a text size and brings the typeface's bold and italic style in line with a
 * requested emphasis.
 */
package style;

import android.graphics.Typeface;

import java.util.Locale;

public final class FontStyle {

    public final float size;
    public final Typeface typeface;

    // In textEmphasis, bit 1 requests bold and bit 2 italic.
    public FontStyle(Typeface typeface, int textEmphasis, float size) {
        // Typeface.BOLD is 1 and ITALIC is 2, matching the emphasis bits, so a bold face with
        // textEmphasis 0 differs and is recreated as NORMAL.
        final int emphasis = (typeface.isBold() ? Typeface.BOLD : 0) | (typeface.isItalic() ? Typeface.ITALIC : 0);
        this.typeface = emphasis != textEmphasis ?
                Typeface.create(typeface, ((textEmphasis & 1) != 0 ? Typeface.BOLD : 0) | ((textEmphasis & 2) != 0 ? Typeface.ITALIC : 0)) : typeface;
        this.size = size;
    }

    public FontStyle(String name) {
        // The name is lowercased in the US locale so the lookup does not depend on the device
        // locale; a null result falls back to Typeface.DEFAULT, with no emphasis and size 10.
        this(orDefault(Typeface.create(name.toLowerCase(Locale.US), Typeface.NORMAL)), 0, 10);
    }

    private static Typeface orDefault(Typeface typeface) {
        return typeface == null ? Typeface.DEFAULT : typeface;
    }
}
