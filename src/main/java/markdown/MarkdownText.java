package markdown;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.text.TextContentRenderer;

/**
 * Markdown to plain text (note list previews, text to speech): parses with commonmark and keeps
 * only the text content, without markup.
 */
public final class MarkdownText {
    private static final Parser PARSER = Parser.builder().build();
    private static final TextContentRenderer RENDERER = TextContentRenderer.builder().build();

    private MarkdownText() {
    }

    public static String toPlainText(String markdown) {
        return RENDERER.render(PARSER.parse(markdown)).trim();
    }
}
