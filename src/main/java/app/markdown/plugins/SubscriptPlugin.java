/*
 * Styles subscript matches in the rendered text before it is set on the view. Each qualifying
 * match gets a SubScriptSpan, and its first and last characters are hidden.
 */
package app.markdown.plugins;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import extensions.MarkdownExtension;
import app.markdown.editor.RegexPatterns;
import io.noties.markwon.html.span.SubScriptSpan;
import io.noties.markwon.core.spans.TextViewSpan;
import app.span.style.EmptyReplacementSpan;

public final class SubscriptPlugin extends MarkdownExtension {

    @Override
    public void beforeSetText(TextView textView, Spanned spanned) {
        // The cast requires spanned to be a mutable Spannable.
        var sb = (Spannable) spanned;
        var content = spanned.toString();

        var matcher = RegexPatterns.MarkdownSyntax.SUBSCRIPT.pattern.matcher(content);
        while (matcher.find()) {
            var start = matcher.start();
            var end = matcher.end();
            var spans = sb.getSpans(start, end, Object.class);
            // A match is styled only when exactly one span covers it and that span is a TextViewSpan.
            // Any other overlapping markup leaves it unstyled.
            if (spans.length == 1 && spans[0] instanceof TextViewSpan) {
                sb.setSpan(new SubScriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Example: a match over 8 to 12 gets SubScriptSpan on 8 to 12, and the characters
                // at 8 and 11 are hidden.
                sb.setSpan(new EmptyReplacementSpan(), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EmptyReplacementSpan(), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
