package iconfont;

/**
 * Names one glyph of the bundled icon fonts, such as "miro folder". TextIconDrawable draws the
 * glyph that value names.
 */
public final class FontTag {
    public final Object value;

    public FontTag(Object value) {
        this.value = value;
    }
}
