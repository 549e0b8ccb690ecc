package iconfont;

/**
 * One glyph of the bundled icon fonts, named by its alias such as "miro delete". TextIconDrawable
 * draws it; the icon picker hands the chosen one back.
 */
public final class FontTag {

    /** The icon alias, a String. */
    public final Object value;

    public FontTag(Object value) {
        this.value = value;
    }
}
