/*
 * Before each text is set, loads the view font from the style's path and applies it to the whole
 * TextView. The file is read again on every call, and an empty path leaves the current typeface.
 */
package app.markdown.plugins;

import android.graphics.Typeface;
import android.widget.TextView;

import extensions.MarkdownExtension;
import org.eu.thedoc.markdown.models.MarkdownStyle;

public final class TypefacePlugin extends MarkdownExtension {

    public final MarkdownStyle style;

    public TypefacePlugin(MarkdownStyle style) {
        this.style = style;
    }

    @Override
    public void beforeSetText(TextView textView, android.text.Spanned markdown) {
        try {
            // Any failure, including a null path or an unreadable font, is swallowed and the
            // previous typeface stays.
            if (!style.getViewFont().isEmpty()) {
                textView.setTypeface(Typeface.createFromFile(style.getViewFont()));
            }
        } catch (Exception ignored) {}
    }
}
