/*
 * Checks three text paths of MarkdownRenderer in plain JUnit. Its parser and HTML renderer turn
 * note Markdown into HTML, renderHtml turns an HTML page back into Markdown, and the static
 * renderMarkdown reduces inline Markdown to plain text.
 */
package markdown.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MarkdownRendererTest {
    private final MarkdownRenderer renderer = new MarkdownRenderer();

    @Test
    public void exportRendersNoteMarkdownAsHtml() {
        // The HTML export parses and renders a note with the shared parser and HTML renderer.
        StringBuilder html = new StringBuilder();
        renderer.htmlRenderer.render(renderer.parser.parse(
                "# Shopping list\n\n- [x] milk\n- [ ] ~~eggs~~\n\n| a | b |\n|---|---|\n| 1 | 2 |\n\nsee https://example.org\n"), html);
        String out = html.toString();

        // Each check passes the whole output as its failure message, so a failed test shows what
        // was rendered.
        assertTrue(out, out.contains("<h1 id=\"shopping-list\">Shopping list</h1>"));
        assertTrue(out, out.contains("checked=\"checked\""));
        assertTrue(out, out.contains("<del>eggs</del>"));
        assertTrue(out, out.contains("<th>a</th>"));
        assertTrue(out, out.contains("<a href=\"https://example.org\">https://example.org</a>"));
    }

    @Test
    public void htmlBecomesMarkdownWithoutLineBreakTags() {
        String markdown = renderer.renderHtml("<html><head><title>T</title></head><body>"
                + "<h2>Notes</h2><p>A <b>bold</b> line<br>next</p><ul><li>one</li><li>two</li></ul>"
                + "<hr><p><a href=\"https://example.org/x\">link</a></p></body></html>");

        // The h2 comes back as a heading underlined with dashes. The list check accepts either
        // bullet sign.
        assertTrue(markdown, markdown.contains("Notes\n-----"));
        assertTrue(markdown, markdown.contains("**bold**"));
        assertTrue(markdown, markdown.contains("* one") || markdown.contains("- one"));
        assertTrue(markdown, markdown.contains("\n---\n"));
        assertTrue(markdown, markdown.contains("[link](https://example.org/x)"));
        // The br inside the paragraph must not survive as an HTML tag.
        assertFalse(markdown, markdown.contains("<br />"));
    }

    @Test
    public void titlesArePlainText() {
        assertEquals("A bold title", MarkdownRenderer.renderMarkdown("A **bold** _title_"));
    }
}
