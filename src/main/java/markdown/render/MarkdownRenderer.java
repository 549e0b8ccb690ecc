/*
 * Converts between markdown and HTML with flexmark. The constructor builds a parser and HTML
 * renderer that share one option set: tables, strikethrough, task lists, autolinks and footnotes,
 * plus line-break, header-id and table rules. It also builds a separate HTML-to-markdown
 * converter. renderHtml goes through jsoup and that converter. The static renderMarkdown builds
 * its own bare parser and returns only the text content.
 */
package markdown.render;

import com.vladsch.flexmark.ext.autolink.AutolinkExtension;
import com.vladsch.flexmark.ext.footnotes.FootnoteExtension;
import com.vladsch.flexmark.ext.gfm.strikethrough.StrikethroughExtension;
import com.vladsch.flexmark.ext.gfm.tasklist.TaskListExtension;
import com.vladsch.flexmark.ext.tables.TablesExtension;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.html2md.converter.FlexmarkHtmlConverter;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.parser.ParserEmulationProfile;
import com.vladsch.flexmark.util.ast.Node;
import com.vladsch.flexmark.util.ast.TextCollectingVisitor;
import com.vladsch.flexmark.util.data.DataHolder;
import com.vladsch.flexmark.util.data.MutableDataSet;
import com.vladsch.flexmark.util.misc.Extension;
import com.vladsch.flexmark.util.sequence.LineAppendable;
import com.vladsch.flexmark.util.sequence.LineAppendableImpl;

import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class MarkdownRenderer {

    /**
     * Shared by the parser and HTML renderer through Parser.EXTENSIONS, so both recognise the same
     * syntax.
     */
    public static final List<Extension> EXTENSIONS = Arrays.asList(new Extension[]{
            TablesExtension.create(),
            StrikethroughExtension.create(),
            TaskListExtension.create(),
            AutolinkExtension.create(),
            FootnoteExtension.create()
    });
    public final Parser parser;
    public final HtmlRenderer htmlRenderer;
    public final FlexmarkHtmlConverter renderer;

    public MarkdownRenderer() {
        MutableDataSet options = new MutableDataSet();
        options.set(Parser.EXTENSIONS, EXTENSIONS);
        ParserEmulationProfile.MARKDOWN.setIn(options);
        // A single newline inside a paragraph becomes a line break in the HTML rather than a
        // space.
        options.set(HtmlRenderer.SOFT_BREAK, "<br />");
        Boolean enabled = Boolean.TRUE;
        // some options are written straight into the backing map
        MutableDataSet values = options;
        values.set(HtmlRenderer.GENERATE_HEADER_ID, enabled);
        values.set(HtmlRenderer.RENDER_HEADER_ID, enabled);
        // Headings get ids in the output, and two headings with the same text get distinct ids.
        options.set(HtmlRenderer.HEADER_ID_GENERATOR_RESOLVE_DUPES, enabled);
        Boolean disabled = Boolean.FALSE;
        values.set(TablesExtension.COLUMN_SPANS, disabled);
        values.set(TablesExtension.WITH_CAPTION, disabled);
        Integer one = 1;
        // With the minimum and maximum both 1, a table must have exactly one header row.
        values.set(TablesExtension.MIN_HEADER_ROWS, one);
        values.set(TablesExtension.MAX_HEADER_ROWS, one);
        // Rows are padded or cut to the header's width. With a three-column header, a row holding
        // one cell gets two empty cells, and a row holding four cells loses the fourth.
        values.set(TablesExtension.APPEND_MISSING_COLUMNS, enabled);
        values.set(TablesExtension.DISCARD_EXTRA_COLUMNS, enabled);
        values.set(AutolinkExtension.IGNORE_LINKS, "");
        // The separator row must have as many columns as the header for the table to be
        // recognised.
        options.set(TablesExtension.HEADER_SEPARATOR_COLUMN_MATCH, enabled);

        // The parser and renderer are built from the same options object, so they agree on
        // extensions and table rules.
        parser = Parser.builder(options).build();

        htmlRenderer = HtmlRenderer.builder(options).build();

        MutableDataSet optionsBuilder = new MutableDataSet();
        optionsBuilder.set(FlexmarkHtmlConverter.WRAP_AUTO_LINKS, disabled);
        // Converted markdown carries no attribute blocks or id attributes, and quotes stay as
        // typed rather than turning typographic.
        optionsBuilder.set(FlexmarkHtmlConverter.SKIP_ATTRIBUTES, enabled);
        optionsBuilder.set(FlexmarkHtmlConverter.EXTRACT_AUTO_LINKS, disabled);
        optionsBuilder.set(FlexmarkHtmlConverter.OUTPUT_ATTRIBUTES_ID, disabled);
        optionsBuilder.set(FlexmarkHtmlConverter.TYPOGRAPHIC_QUOTES, disabled);
        // Every horizontal rule in the HTML becomes "---" in the markdown.
        optionsBuilder.set(FlexmarkHtmlConverter.THEMATIC_BREAK, "---");
        renderer = FlexmarkHtmlConverter.builder(optionsBuilder).build();
    }

    /**
     * No extensions are set here, so tables and similar syntax come out as their plain text. For
     * example, "**bold** text" returns "bold text".
     */
    public static String renderMarkdown(String source) {
        MutableDataSet optionsBuilder = new MutableDataSet();
        ParserEmulationProfile.MARKDOWN.setIn(optionsBuilder);

        // Parse the input markdown source
        Node document = Parser.builder(optionsBuilder).build().parse(source);

        TextCollectingVisitor markdownRenderer = new TextCollectingVisitor();
        return markdownRenderer.collectAndGetText(document, 0);
    }

    public final String renderHtml(String markdown) {
        // The argument is HTML despite its name. jsoup parses it with an empty base URI, and only
        // the body is converted.
        Document jsoupDoc = Jsoup.parse(markdown, "");
        DataHolder html = this.renderer.getOptions();
        // prints the parsed HTML tree when the debug option is set
        if (FlexmarkHtmlConverter.DUMP_HTML_TREE.get(html).booleanValue()) {
            LineAppendableImpl printer = new LineAppendableImpl(null, LineAppendable.F_TRIM_LEADING_WHITESPACE);
            printer.setIndentPrefix("  ");
            FlexmarkHtmlConverter.dumpHtmlTree(printer, jsoupDoc.body());
            System.out.println(printer.toString(0, 0));
        }

        StringBuilder mdRenderer = new StringBuilder();
        this.renderer.convert(jsoupDoc.body(), mdRenderer, 1);
        // Every literal "<br />" left in the converted markdown is removed.
        return mdRenderer.toString().replaceAll("<br />", "");
    }
}
