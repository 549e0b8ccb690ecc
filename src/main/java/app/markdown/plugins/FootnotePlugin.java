/*
 * Handles footnotes in two stages. processMarkdown first rewrites backlink matches to "^name^:",
 * then turns references into superscript links through FootnoteFunction mode 0. beforeSetText
 * later scans the rendered text for the alternate backlink form and hides some of its characters,
 * except where code is.
 */
package app.markdown.plugins;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import extensions.MarkdownExtension;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.CodeSpan;
import app.span.style.EmptyReplacementSpan;

public final class FootnotePlugin extends MarkdownExtension {

	@Override
	public String processMarkdown(String text) {
		text = EditorTextUtils.replaceOutsideCode(
			RegexPatterns.MarkdownSyntax.FOOTNOTE_BACKLINK.pattern,
			matcher -> "^" + matcher.group(1) + "^:",
			text
		);

		// footnote references become superscript footnote links
		return EditorTextUtils.replaceOutsideCode(
			RegexPatterns.MarkdownSyntax.FOOTNOTE.pattern,
			new FootnoteFunction(0),
			text
		);
	}

	@Override
	public void beforeSetText(TextView textView, Spanned spanned) {
		var sb = (Spannable) spanned;
		var content = spanned.toString();

		var matcher = RegexPatterns.MarkdownSyntax.FOOTNOTE_BACKLINK_ALT.pattern.matcher(content);
		outer: while (matcher.find()) {
			var start = matcher.start();
			var end = matcher.end();

			// A match touched by any inline or block code span is left as it is.
			var spans = sb.getSpans(start, end, Object.class);
			for (var span : spans) {
				if (span instanceof CodeSpan || span instanceof CodeBlockSpan) {
					continue outer;
				}
			}

			// Hides the first two characters and the one before the last. Example: a match over 10
			// to 16 hides 10 to 12 and 14 to 15, leaving 15 visible.
			sb.setSpan(new EmptyReplacementSpan(), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new EmptyReplacementSpan(), end - 2, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
