/*
 * Turns plain text that matches any of a list of regular expressions into Markwon link spans, and
 * also rewrites markdown links before parsing. configure hands the pattern list to an
 * AutoLinkSpanApplier, which CorePlugin calls for each run of text it adds. The applier marks
 * matches with URLSpan on a scratch copy, then copies each match's URL into the render props and
 * lays the Link span factory's spans over the same range in the output builder. processMarkdown
 * runs separately and passes each LINK match through LinkFunction mode 0.
 */
package app.markdown.plugins;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.CoreProps;
import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.SpannableBuilder;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import org.commonmark.node.Link;

/**
 * Turns text matching the given patterns into link spans.
 */
public final class AutoLinkPlugin extends MarkdownExtension {

	/**
	 * Kept mutable because the applier is given this very list, so patterns added after configure
	 * still take part in later text.
	 */
	public final ArrayList<Pattern> patterns = new ArrayList<>();

	public AutoLinkPlugin(Pattern... patterns) {
		this.patterns.addAll(Arrays.asList(patterns));
	}

	@Override
	public void configure(MarkwonPlugin.Registry builder) {
		// CorePlugin must be registered, because require throws when it is missing.
		var corePlugin = builder.require(CorePlugin.class);
		corePlugin.addOnTextAddedListener(new AutoLinkSpanApplier(patterns));
	}

	@Override
	public String processMarkdown(String text) {
		// Rewrites markdown links outside code through LinkFunction mode 0, which encodes spaces
		// in the URL.
		return EditorTextUtils.replaceOutsideCode(
			RegexPatterns.MarkdownSyntax.LINK.pattern,
			new LinkFunction(0),
			text
		);
	}

	public static final class AutoLinkSpanApplier implements CorePlugin.OnTextAddedListener {

		public final List<Pattern> patterns;

		public AutoLinkSpanApplier(ArrayList<Pattern> patterns) {
			this.patterns = patterns;
		}

		@Override
		public void onTextAdded(MarkwonVisitor visitor, String literal, int beginIndex) {
			var state = visitor.configuration();
			var link = state.spansFactory().get(Link.class);
			// Without a factory for Link no links are made.
			if (link == null) return;

			// A scratch copy of the literal, so URLSpan matches are found without touching the
			// shared builder.
			var spannable = new SpannableStringBuilder(literal);

			for (Pattern pattern : patterns) {
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
					// Linkify places a URLSpan over each match of the pattern.
					Linkify.addLinks(spannable, pattern, "");
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					Linkify.addLinks(spannable, pattern, "", null, null, null);
				} else {
					var schemes = new String[]{ "".toLowerCase(Locale.ROOT) };
					// Sets a URLSpan by hand on each match, with the URL made from the scheme
					// prefix followed by the matched text.
					Matcher matcher = pattern.matcher(spannable);
					while (matcher.find()) {
						int startPos = matcher.start();
						int endPos = matcher.end();

						String found = matcher.group(0);
						if (found != null) {
							String url = schemes[0] + found;
							spannable.setSpan(new URLSpan(url), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

			var spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
			// Nothing matched in this run, so the builder is left untouched.
			if (spans == null || spans.length <= 0) return;

			var node = visitor.renderProps();
			var writer = visitor.builder();

			for (URLSpan span : spans) {
				// The destination has to be set before getSpans so that the spans built next carry
				// this URL. Each pass overwrites the URL from the pass before.
				CoreProps.LINK_DESTINATION.set(node, span.getURL());
				var lead = beginIndex;
				var linkSpans = link.getSpans(state, node);
				// Example: with beginIndex 10 and a URLSpan over 3 to 8 in the literal, the link
				// spans cover 13 to 18 in the builder.
				SpannableBuilder.setSpans(writer, linkSpans, lead + spannable.getSpanStart(span), lead + spannable.getSpanEnd(span));
			}
		}
	}
}
