/*
 * Renders highlighted text. processMarkdown rewrites the HTML highlight form to "==text==" before
 * parsing. beforeSetText then finds highlight matches in the rendered text and skips those
 * touching code. It paints the theme's background and text colors and an optional font over each
 * remaining match, and hides its groups 1 and 3.
 */
package app.markdown.plugins;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import extensions.MarkdownExtension;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import timber.log.Timber;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.CodeSpan;
import app.span.style.TypefaceStyleSpan;
import app.span.style.EmptyReplacementSpan;
import app.span.style.StyleFlagsSpan;

public final class HighlightPlugin extends MarkdownExtension {

    public final String backgroundColor;
    public final String foregroundColor;
    public final Typeface typeface;

    public HighlightPlugin(MarkdownStyle theme) {
        this.backgroundColor = theme.getHighlight();
        this.foregroundColor = theme.getHighlightForeground();
        // A blank font path leaves typeface null. A path that cannot be loaded makes
        // createFromFile throw from the constructor.
        this.typeface = EditorTextUtils.isBlank(theme.getHighlightFont())
                ? null : Typeface.createFromFile(theme.getHighlightFont());
    }

    @Override
    public String processMarkdown(String text) {
        return EditorTextUtils.replaceOutsideCode(
            RegexPatterns.MarkdownSyntax.HIGHLIGHT_HTML.pattern,
            matcher -> "==" + matcher.group(2) + "==",
            text
        );
    }

    @Override
    public void beforeSetText(TextView textView, Spanned spanned) {
        Pattern pattern = RegexPatterns.MarkdownSyntax.HIGHLIGHT.pattern;
        Spannable spannable = (Spannable) spanned;
        // Matches are found on a string snapshot, but spans go on the Spannable at the same
        // offsets; these line up because spans do not change the characters.
        Matcher matcher = pattern.matcher(spannable.toString());
        outer: while (matcher.find()) {
            // Any inline or block code span overlapping the match leaves it unstyled.
            var spans = spannable.getSpans(matcher.start(), matcher.end(), Object.class);
            for (Object span : spans) {
                if (span instanceof CodeSpan || span instanceof CodeBlockSpan) {
                    continue outer;
                }
            }

            Timber.i("Found %s", matcher.group());

            int start = matcher.start();
            int end = matcher.end();

            StyleFlagsSpan highlight = new StyleFlagsSpan();
            // The colors are parsed for every match. A string Color.parseColor cannot read throws
            // IllegalArgumentException out of beforeSetText.
            highlight.backgroundColor = Color.parseColor(backgroundColor);
            highlight.textColor = Color.parseColor(foregroundColor);

            spannable.setSpan(highlight.copy(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (typeface != null) {
                spannable.setSpan(new TypefaceStyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Groups 1 and 3 are hidden with EmptyReplacementSpan, while the whole match keeps the
            // colors and font.
            spannable.setSpan(new EmptyReplacementSpan(), matcher.start(1), matcher.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new EmptyReplacementSpan(), matcher.start(3), matcher.end(3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
