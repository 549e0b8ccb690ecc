/*
 * Styles superscript matches in the rendered text before it is set on the view. Each qualifying
 * match gets a SuperScriptSpan, and its first and last characters are hidden.
 */
package app.markdown.plugins;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import extensions.MarkdownExtension;
import app.markdown.editor.RegexPatterns;
import io.noties.markwon.html.span.SuperScriptSpan;
import io.noties.markwon.core.spans.TextViewSpan;
import app.span.style.EmptyReplacementSpan;

public final class SuperscriptPlugin extends MarkdownExtension {

    @Override
    public void beforeSetText(TextView textView, Spanned spanned) {
        // The cast requires spanned to be a mutable Spannable.
        var sb = (Spannable) spanned;
        var content = spanned.toString();

        var matcher = RegexPatterns.MarkdownSyntax.SUPERSCRIPT.pattern.matcher(content);
        while (matcher.find()) {
            var start = matcher.start();
            var end = matcher.end();
            var spans = sb.getSpans(start, end, Object.class);
            // A match is styled only when the sole covering span is a TextViewSpan, so superscript
            // never lands inside other markup.
            if (spans.length == 1 && spans[0] instanceof TextViewSpan) {
                sb.setSpan(new SuperScriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Example: a match over 3 to 7 gets SuperScriptSpan on 3 to 7, and the characters
                // at 3 and 6 are hidden.
                sb.setSpan(new EmptyReplacementSpan(), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EmptyReplacementSpan(), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
