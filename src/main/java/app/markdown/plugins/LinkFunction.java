/*
 * Builds replacement link text from a regex match. Mode 0 rebuilds "[label](url)" with spaces in
 * the URL encoded; any other mode rebuilds the link from groups 3 and 1.
 */
package app.markdown.plugins;

import java.util.function.Function;
import java.util.regex.Matcher;

import timber.log.Timber;

public final class LinkFunction implements Function {

	public final int mode;

	public LinkFunction(int mode) {
		this.mode = mode;
	}

	@Override
	public Object apply(Object o) {

		switch (mode) {
			case 0: {
				Matcher matcher = (Matcher) o;

				String label = matcher.group(1);
				String url = matcher.group(2);

				// A missing or empty URL yields null.
				if (url == null || url.isEmpty()) {
					return null;
				}

				// Example: "my note.md" becomes "my%20note.md".
				url = url.replace(" ", "%20");
				// Matcher.quoteReplacement escapes backslashes and dollar signs in a non-empty
				// label. A null label is joined as the text "null".
				return String.join("", 
						"[", (label != null && !label.isEmpty()) ? Matcher.quoteReplacement(label) : label,
						"](", url,
						")");
			}

			default: {
				// Group 3 becomes the link text and group 1 the destination.
				String newLink = String.join("", "[", ((Matcher) o).group(3), "](", ((Matcher) o).group(1), ")");
				Timber.i("HideDatesPlugin::processMarkdown %s > %s", ((Matcher) o).group(), newLink);
				return newLink;
			}
		}
	}
}
