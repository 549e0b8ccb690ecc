/*
 * Function whose mode picks what it extracts. Mode 0 turns a wiki-link match into markdown link
 * text, mode 1 gives a HostKey's host, mode 2 gives a map entry's value, and any other mode gives
 * group 1 of a match.
 */
package app.markdown.plugins;

import com.jcraft.jsch.HostKey;

import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;

import app.markdown.editor.EditorTextUtils;

public final class WikiLinkFunction implements Function {

	public final int mode;

	public WikiLinkFunction(int mode) {
		this.mode = mode;
	}

	@Override
	public Object apply(Object o) {

		switch (mode) {
			case 0: {
				String label = ((Matcher) o).group(1);
				String url = ((Matcher) o).group(2);
				// Group 2 becomes the link text and group 1 the destination; for example, groups
				// "Page" and "Alias" give "[Alias](Page)". Null is returned when either group is
				// blank.
				return !EditorTextUtils.anyBlank(label, url) ? String.join("", "[", url, "](", label, ")") : null;
			}
			case 1: {
				HostKey hostKey = (HostKey) o;
				return hostKey.getHost();
			}
			case 2: {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
				return entry.getValue();
			}
			default: {
				return ((Matcher) o).group(1);
			}
		}
	}
}
