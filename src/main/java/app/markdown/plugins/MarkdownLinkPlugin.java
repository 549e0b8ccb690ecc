/*
 * Hides the outer markers of markdown link matches in the rendered text by covering them with
 * EmptyReplacementSpan. This happens only when markersVisible is true, that is when the
 * constructor got collapse false. Any match touching code is skipped.
 */
package app.markdown.plugins;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Matcher;

import extensions.MarkdownExtension;
import app.markdown.editor.RegexPatterns;
import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.CodeSpan;
import app.span.style.EmptyReplacementSpan;

public final class MarkdownLinkPlugin extends MarkdownExtension {

    public final boolean markersVisible;

    public MarkdownLinkPlugin(boolean collapse) {
        this.markersVisible = !collapse;
    }

    @Override
    public void beforeSetText(TextView textView, Spanned spanned) {
        var sb = (Spannable) spanned;

        if (markersVisible) {
            // Matches run against the Spannable itself, so their offsets fit the spans directly.
            Matcher matcher = RegexPatterns.MarkdownSyntax.MARKDOWN_LINK.pattern.matcher(sb);
            outer: while (matcher.find()) {
                var start = matcher.start();
                var end = matcher.end();

                var spans = sb.getSpans(start, end, Object.class);
                for (var span: spans) {
                    if (span instanceof CodeSpan || span instanceof CodeBlockSpan) {
                        continue outer;
                    }
                }

                // Example: for a match over 5 to 20, the ranges 5 to 7 and 18 to 20 are hidden.
                sb.setSpan(new EmptyReplacementSpan(), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EmptyReplacementSpan(), end - 2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
