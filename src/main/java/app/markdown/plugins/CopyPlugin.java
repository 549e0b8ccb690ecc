/*
 * Makes inline code and fenced code blocks clickable so that a tap passes their text to a
 * listener. configureSpansFactory appends a factory for each node type, and both factories build a
 * CopyContentSpan holding the renderer. The span's onClick reads back its own range from the
 * TextView, cleans the text and calls the renderer's parserConfig listener with the action
 * "copy_content".
 */
package app.markdown.plugins;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonSpansFactory;
import app.markdown.headings.HeadingFormatter;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Code;
import app.markdown.spans.MarkdownRenderer;
import spoiler.SpoilerFormatter;

public final class CopyPlugin extends MarkdownExtension {

	public final MarkdownRenderer host;

	public CopyPlugin(MarkdownRenderer host) {
		this.host = host;
	}

	@Override
	public void configureSpansFactory(MarkwonSpansFactory.Builder registry) {
		// appendFactory adds to the factories already set for these nodes rather than replacing
		// them, so the usual code styling stays.
		registry.appendFactory(FencedCodeBlock.class, new CodeCopySpanFactory(this));
		registry.appendFactory(Code.class, new CopySpanFactory(this));
	}

	public static final class CopyContentSpan extends ClickableSpan {

        public final MarkdownRenderer host;

        public CopyContentSpan(MarkdownRenderer host) {
			this.host = host;
        }

        /**
         * Left empty so the clickable span does not recolor or underline the code, as
         * ClickableSpan would by default.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
			// Assumes the widget is a TextView whose text is Spanned; otherwise the casts throw
			// ClassCastException.
			var tv = (TextView) widget;
			Spanned text = (Spanned) tv.getText();
			int start = text.getSpanStart(this);
			int end = text.getSpanEnd(this);
			// Non-breaking spaces become normal spaces before trimming. Heading pattern matches
			// are then deleted, and spoiler matches are reduced to their second group.
			String content = text.subSequence(start, end).toString()
				.replace('\u00A0', ' ')
				.trim()
				.replaceAll(HeadingFormatter.HEADING_PATTERN.pattern(), "")
				.replaceAll(SpoilerFormatter.SPOILER_PATTERN.pattern(), "$2");

			// With no listener the tap does nothing.
			TextActionListener listener = host.parserConfig;
			if (listener != null) {
				listener.onTextAction(content, "copy_content");
			}
        }
    }
}
