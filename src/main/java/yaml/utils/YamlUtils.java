/*
 * Static helpers for YAML front matter in markdown text: adding a variable, removing the block,
 * and testing for a task property.
 */
package yaml.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.editor.RegexPatterns;

public final class YamlUtils {

	/**
	 * Puts yamlVar into the front matter. First, an empty entry with the same key is removed,
	 * compared case-insensitively after trimming. Null text counts as empty. With text "Hello"
	 * that has no front matter and yamlVar "title: x", the result is "---\ntitle: x\n---\nHello".
	 */
	public static String setYamlVariable(@Nullable String text, @NonNull String yamlVar) {
		String finalText = text == null ? "" : text;

		Pattern pattern = RegexPatterns.MarkdownSyntax.YAML_VARIABLE.pattern;
		Matcher matcher = pattern.matcher(yamlVar);

		// drop an existing empty entry with the same key from the front matter
		if (matcher.find()) {
			String varName = matcher.group(1);
			if (varName != null) {
				RegexPatterns.MarkdownSyntax yamlRules = RegexPatterns.MarkdownSyntax.YAML;
				Matcher yamlVarMatcher = yamlRules.pattern.matcher(finalText);
				if (yamlVarMatcher.find()) {
					String yamlVrlCtn = yamlVarMatcher.group();


					Matcher emptyVarMatcher = RegexPatterns.MarkdownSyntax.YAML_VARIABLE_EMPTY.pattern.matcher(yamlVrlCtn);

					while (emptyVarMatcher.find()) {
						String emptyVarKey = emptyVarMatcher.group(1);
						if (emptyVarKey != null
								&& emptyVarKey.trim().toLowerCase().equals(varName.trim().toLowerCase())) {
							// The first line of finalText starting with the key is removed through
							// the following newline.
							finalText = finalText.replaceFirst("(?m)^[ \\t]*" + Pattern.quote(emptyVarKey) + "(?![\\w-]).*\n", "");
						}
					}
				}
			}
		}

		if (RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(finalText).find()) {
			// The call is replaceAll, so every match of the YAML pattern is rewritten.
			// quoteReplacement keeps any $ or backslash in yamlVar literal.
			finalText = RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(finalText)
					.replaceAll("---\n$1" + Matcher.quoteReplacement(yamlVar) + "\n---");
		} else finalText = "---\n" + yamlVar + "\n---" + "\n" + finalText;

		return finalText;
	}

	public static boolean isTask(String src) {
		return matches(RegexPatterns.MarkdownSyntax.YAML_PROP_TASK.pattern, src);
	}

	/**
	 * A null source never matches, and find accepts a match anywhere in the text.
	 */
	public static boolean matches(Pattern pattern, String src) {
		if (src == null) return false;
		return pattern.matcher(src).find();
	}

	/**
	 * Only the first match of the YAML pattern is removed, and text without front matter comes
	 * back unchanged.
	 */
	public static String stripYaml(final String src) {
		Matcher matcher = RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(src);
		StringBuffer buffer = new StringBuffer();
		if (matcher.find()) matcher.appendReplacement(buffer, "");
		matcher.appendTail(buffer);
		return buffer.toString();
	}
}
