package app.markdown.plugins;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import core.MarkdownExtension;
import app.markdown.editor.RegexPatterns;
import scripts.SubscriptSpan;
import spans.TextSpan;
import app.span.style.EmptyReplacementSpan;

public final class SubscriptPlugin extends MarkdownExtension {

    @Override
    public void afterSetText(TextView textView, Spanned spanned) {
        // The cast requires the TextView's text to be Spannable; a plain Spanned throws
        // ClassCastException.
        var sb = (Spannable) spanned;
        var content = spanned.toString();

        var matcher = RegexPatterns.MarkdownSyntax.SUBSCRIPT.pattern.matcher(content);
        while (matcher.find()) {
            var start = matcher.start();
            var end = matcher.end();
            var spans = sb.getSpans(start, end, Object.class);
            // A match is styled only when exactly one span covers it and that span is a TextSpan.
            // Any other overlapping markup leaves it unstyled.
            if (spans.length == 1 && spans[0] instanceof TextSpan) {
                sb.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first and last characters are hidden as markers. A 3-character match shows
                // only its middle character.
                sb.setSpan(new EmptyReplacementSpan(), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EmptyReplacementSpan(), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
