/*
 * Turns a note's text into a standalone HTML page. It normalizes line endings, rewrites org and
 * image syntax, and renders markdown with the flexmark parser and renderer held in a
 * MarkdownRenderer. It then wraps the body with a print stylesheet and, when needed, KaTeX math
 * assets. Subclasses inherit the listener registry from ListenerNotifier and reuse buildHtml for
 * export.
 */
package app.notes;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.util.ast.Node;
import markdown.render.MarkdownRenderer;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import com.vladsch.flexmark.util.sequence.Escaping;

public class NoteHtmlExporter<L extends ListenerNotifier.Listener> extends ListenerNotifier<L> {
    /**
     * One renderer per exporter instance, reused by every buildHtml call.
     */
    public final MarkdownRenderer markdownParser = new MarkdownRenderer();
    public final FragmentActivity activity;

    public NoteHtmlExporter(FragmentActivity activity) {
      this.activity = activity;
    }

    public final String buildHtml(RepositoryModel vault, Note note, String content) {
      content = Escaping.normalizeEOL(content, true);
      // Only org notes go through MarkdownUtils.stripFormatting, and this happens
      // before any other rewrite.
      if (note.isOrgFile()) {
        content = MarkdownUtils.stripFormatting(content);
      }
      Context context = activity;
      // Paths in the text are resolved using the vault root and the note uri before any pattern
      // is matched.
      String noteContent =
          MarkdownUtils.resolveImageLinks(vault.getUri(), note.uri, content);
      Pattern[] rulesPatterns = {RegexPatterns.MarkdownSyntax.IMAGE_CONTENT.pattern};
      content = noteContent;
      // Blank text skips both regex rewrites and is rendered as it is.
      if (!EditorTextUtils.isBlank(content)) {
        content = EditorTextUtils.replaceOutsideCode(
            rulesPatterns[0], matcher -> "(" + matcher.group(1).replace(" ", "%20") + ")", content);
      }
      content = EditorTextUtils.isBlank(content)
              ? content
              : RegexPatterns.MarkdownSyntax.HIGHLIGHT.pattern.matcher(content)
                      .replaceAll("<mark>$2</mark>");

      MarkdownRenderer markdownParser = this.markdownParser;
      Node document = markdownParser.parser.parse(content);
      HtmlRenderer renderer = markdownParser.htmlRenderer;
      StringBuilder output = new StringBuilder();
      // The whole tree is rendered into the output; flexmark resolves its tracked offsets itself.
      renderer.render(document, output);
      var markdown = output.toString();

      var printCss = "";
      // A missing or unreadable print.css under the app's files directory is ignored, which leaves
      // the stylesheet text empty.
      try {
        var stylesDir = new File(context.getFilesDir(), ".css");
        var file = new File(stylesDir, "print.css");
        printCss = DocumentFiles.readStream(new FileInputStream(file));
      } catch (Exception ignored) {
      }

      // Any dollar sign in the rendered HTML, even in plain text, adds the KaTeX stylesheet and
      // scripts. These render both $$ display and $ inline delimiters after the page loads.
      var hasLaTeX = markdown.contains("$");
      if (hasLaTeX) {
        var mathJax =
            """
<link rel="stylesheet" href="https://cdn.jsdelivr.net/npm/katex@0.16.22/dist/katex.min.css" integrity="sha384-5TcZemv2l/9On385z///+d7MSYlvIEw9FuZTIdZ14vJLqWphw7e7ZPuOiCHJcFCP" crossorigin="anonymous">

<!-- The loading of KaTeX is deferred to speed up page rendering -->
<script defer src="https://cdn.jsdelivr.net/npm/katex@0.16.22/dist/katex.min.js" integrity="sha384-cMkvdD8LoxVzGF/RPUKAcvmm49FQ0oxwDF3BGKtDXcEc+T1b2N+teh/OJfpU0jr6" crossorigin="anonymous"></script>
<script defer src="https://cdn.jsdelivr.net/npm/katex@0.16.22/dist/contrib/auto-render.min.js" integrity="sha384-hCXGrW6PitJEwbkoStFjeJxv+fSOOQKOPbJxSfM6G5sWZjAyWhXiTIIAmQqnlLlh" crossorigin="anonymous"></script>
<script>
    document.addEventListener("DOMContentLoaded", function() {
        renderMathInElement(document.body, {
          delimiters: [
              {left: '$$', right: '$$', display: true},
              {left: '$', right: '$', display: false},
          ],
          throwOnError : false
        });
    });
</script>""";
        printCss = printCss + mathJax;
      }

      // The style text, including any math assets, goes inside head, and the rendered markdown
      // goes inside body.
      return String.join("",
          "<!DOCTYPE html>\n<html>\n <head>\n <meta charset=\"UTF-8\">\n ",
          printCss,
          "\n </head>\n<body>\n ",
          markdown,
          "\n</body>\n</html>");
    }
  }
