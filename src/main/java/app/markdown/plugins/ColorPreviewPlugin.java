package app.markdown.plugins;

import extensions.MarkdownExtension;
import app.markdown.editor.RegexPatterns;

public final class ColorPreviewPlugin extends MarkdownExtension {

	@Override
	public String processMarkdown(String text) {
		var sb = new StringBuffer();
		var matcher = RegexPatterns.hexColorPattern.matcher(text);

		while (matcher.find()) {
			var color = matcher.group(1);
			var replacement = "![](color://" + color + ")";

			matcher.appendReplacement(sb, replacement + " " + matcher.group());
		}

		matcher.appendTail(sb);
		return sb.toString();
	}
}
