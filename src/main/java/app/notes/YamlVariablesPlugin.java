package app.notes;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import extensions.MarkdownExtension;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * When enabled, each $name$ in the note is shown as the value of name in the note's YAML front
 * matter. Names the front matter does not set stay as written.
 */
public final class YamlVariablesPlugin extends MarkdownExtension {
    public final MarkdownRepository repository;
    public final boolean enabled;

    public YamlVariablesPlugin(MarkdownRepository repository, boolean enabled) {
        this.repository = repository;
        this.enabled = enabled;
    }

    @Override
    public String processMarkdown(String text) {
        if (!enabled) {
            return text;
        }
        Matcher yaml = RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(text);
        if (!yaml.find()) {
            return text;
        }
        Map<String, String> values = new HashMap<>();
        Matcher variable = RegexPatterns.MarkdownSyntax.YAML_VARIABLE.pattern.matcher(yaml.group(1));
        while (variable.find()) {
            values.put(variable.group(1).trim(), variable.group(2).trim());
        }
        String body = text.substring(yaml.end());
        return text.substring(0, yaml.end()) + EditorTextUtils.replaceOutsideCode(
                RegexPatterns.MarkdownSyntax.VARIABLE.pattern,
                matcher -> {
                    String value = values.get(matcher.group(1));
                    return value == null ? null : Matcher.quoteReplacement(value);
                },
                body);
    }
}
