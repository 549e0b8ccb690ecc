/*
 * Mode 0 turns a link whose target is "#heading" into a link to the encoded heading id. Any other
 * mode splits a string into one-character strings.
 */
package app.markdown.plugins;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;

import app.markdown.editor.EditorTextUtils;
import app.markdown.headings.HeadingFormatter;
import timber.log.Timber;

public final class HeadingLinkFunction implements Function {

	public final int mode;

	public HeadingLinkFunction(int mode) {
		this.mode = mode;
	}

	@Override
	public Object apply(Object o) {

		switch (mode) {
			case 0: {
				Matcher matcher = (Matcher) o;

				String label = matcher.group(1);
				String heading = matcher.group(2);

				String newContent = null;

				// Needs a non-blank label and a heading longer than "#" alone; otherwise null is
				// returned and no new link is built.
				if (!EditorTextUtils.anyBlank(label, heading) && heading.length() > 1 && heading.startsWith("#")) {
					// The leading "#" is dropped before HeadingFormatter encodes the id and builds
					// the link.
					newContent = String.join("", 
							"[", label,
							"](", HeadingFormatter.toHeadingLink(HeadingFormatter.encodeHeadingId(heading.substring(1)), true), ")"
					);

					Timber.i("InlineHeadingPlugin::processMarkdown %s -> %s", matcher.group(), newContent);
				}

				return newContent;
			}
			default: {
				String text = (String) o;
				// Example: "ab" gives ["a", "b"]. A character outside the basic plane becomes two
				// entries, one per UTF-16 unit.
				var characters = new ArrayList<String>(text.length());
				for (char c : text.toCharArray()) {
					characters.add(Character.valueOf(c).toString());
				}
				return characters;
			}
		}
	}
}
