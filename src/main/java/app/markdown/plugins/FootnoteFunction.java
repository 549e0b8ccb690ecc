/*
 * Builds footnote markup. Mode 0 turns a reference match into a superscript link; any other mode
 * lowercases a name.
 */
package app.markdown.plugins;

import java.util.function.Function;
import java.util.regex.Matcher;


public final class FootnoteFunction implements Function {

	public final int mode;

	public FootnoteFunction(int mode) {
		this.mode = mode;
	}

	@Override
	public Object apply(Object o) {

		switch (mode) {
			case 0: {
				Matcher matcher = (Matcher) o;
				return String.join("", 
					"<sup>[", matcher.group(1),
					"](footnote://^", matcher.group(1),
					"^:)</sup>"
				);
			}
			default: {
				String name = (String) o;
				// toLowerCase without an argument uses the default locale.
				return name.toLowerCase();
			}
		}
	}
}
