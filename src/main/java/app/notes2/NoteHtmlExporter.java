package app.notes2;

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
import app.notes3.MarkdownUtils;
import builder.Segment;
import builder.SegmentList;
import builder.SegmentedTextBuilder;
import builder.TextBuilder;
import collection.ItemIterator;
import data.OptionSet;
import data.SharedKeys;
import formatting.FileNameFormatter;
import html.render.HtmlRenderOptions;
import html.render.HtmlRenderer;
import html.render.HtmlTagWriter;
import markdown.render.MarkdownRenderer;
import markup.TrackedOffset;
import markup.TrackedOffsetList;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import segments.EntryArray;
import segments.OffsetInfo;
import segments.OffsetTree;
import segments.SegmentTree;
import strings.StringUtils;
import textutil.TextNormalizer;

/**
 * Builds a complete HTML page from a note's markdown. Listeners of type L are reached through
 * ListenerNotifier.
 */
public class NoteHtmlExporter<L extends ListenerNotifier.Listener> extends ListenerNotifier<L> {
    public final MarkdownRenderer markdownParser = new MarkdownRenderer();
    public final FragmentActivity activity;

    public NoteHtmlExporter(FragmentActivity activity) {
      this.activity = activity;
    }

    /**
     * The steps run in a fixed order: normalize, optional conversion, path resolution, image and
     * highlight rewrites, then rendering. The rewrites work on markdown text, so they must come
     * before parsing.
     */
    public final String buildHtml(RepositoryModel vault, Note note, String content) {
      content = TextNormalizer.normalize(content, true);
      // Only notes that report needsConversion go through MarkdownUtils.convert, and this happens
      // before any other rewrite.
      if (note.needsConversion()) {
        content = MarkdownUtils.convert(content);
      }
      Context context = activity;
      // Paths in the text are resolved using the vault root and note.subtitle before any pattern
      // is matched.
      String noteContent =
          MarkdownUtils.resolvePaths(vault.getRoot(context), note.subtitle, content);
      Pattern[] rulesPatterns = {RegexPatterns.MarkdownSyntax.IMAGE_CONTENT.pattern};
      content = noteContent;
      // Blank text skips both rewrites. The image pattern is replaced only outside code, so code
      // samples keep their literal syntax.
      if (!EditorTextUtils.isBlank(content)) {
        content = EditorTextUtils.replaceOutsideCode(
            rulesPatterns[0], new com.jcraft.jsch.f_2(2), content);
      }
      // Each highlight match is replaced by capture group 2 wrapped in <mark>.
      content = EditorTextUtils.isBlank(content)
              ? content
              : RegexPatterns.MarkdownSyntax.HIGHLIGHT.pattern.matcher(content)
                      .replaceAll("<mark>$2</mark>");

      MarkdownRenderer markdownParser = this.markdownParser;
      com.vladsch.flexmark.util.ast.r_2 document = markdownParser.parser.parse(content);
      HtmlRenderer renderer = markdownParser.renderer;
      StringBuilder output = new StringBuilder();
      HtmlRenderOptions htmlOptions = renderer.htmlOptions;
      int trailingBlankLines = htmlOptions.trailingBlankLines;
      int indentSize = htmlOptions.indentSize;
      int formatFlags = htmlOptions.formatFlags;
      // The writer flags are the negation of the options, so a true htmlBlockOpenTagEol turns
      // writer.openTagEol off.
      boolean openTagEol = !htmlOptions.htmlBlockOpenTagEol;
      boolean closeTagEol = !htmlOptions.htmlBlockCloseTagEol;
      // The writer collects lines for output. appendTo below copies them in, limited by
      // maxBlankLines and trailingBlankLines.
      HtmlTagWriter writer = new HtmlTagWriter(output, indentSize, formatFlags);
      writer.openTagEol = openTagEol;
      writer.closeTagEol = closeTagEol;
      OptionSet options = renderer.options;
      com.vladsch.flexmark.util.ast.n_2 documentData = document.X();
      HtmlRenderer.RenderContext renderContext = renderer.new RenderContext(options, writer, documentData);
      // The whole tree is rendered into the writer before any tracked offset is resolved, because
      // resolution walks the writer's lines.
      renderContext.render(document, renderContext);
      int maxBlankLines = htmlOptions.maxBlankLines;
      // An IOException from appendTo is ignored and the method carries on with the current output.
      try {
        writer.appendTo(output, maxBlankLines, trailingBlankLines);
      } catch (IOException ignored) {
      }

      // Resolve tracked offsets that are still unresolved after rendering, line by line
      com.vladsch.flexmark.util.sequence.b_2 chars = document.h;
      // These are the offsets recorded during rendering. Those still at -1 are resolved below
      // against the rendered lines.
      List<TrackedOffset> trackedOffsets = HtmlRenderer.TRACKED_OFFSETS.get(renderContext.document);
      boolean debugTracking = SharedKeys.DEBUG_TRACKING.get(options).booleanValue();
      if (!trackedOffsets.isEmpty()) {
        TrackedOffsetList offsetList;
        // An existing TrackedOffsetList is reused. A plain list is wrapped against the source
        // characters.
        if (trackedOffsets instanceof TrackedOffsetList) {
          offsetList = (TrackedOffsetList) trackedOffsets;
        } else {
          offsetList = new TrackedOffsetList(chars, trackedOffsets);
        }
        ArrayList items = offsetList.items;
        // This counter starts at the total item count and drops by one per resolved offset. Lines
        // are scanned until it reaches zero or the lines run out.
        int unresolved = items.size();
        TextBuilder textBuilder = writer.getBuilder();
        com.vladsch.flexmark.util.sequence.h_2 baseChars;
        // The base for the checks below comes from the segmented builder when there is one,
        // otherwise from chars.
        if (textBuilder instanceof SegmentedTextBuilder) {
          baseChars = ((SegmentedTextBuilder) textBuilder).base;
        } else {
          baseChars = chars.N();
        }
        com.vladsch.flexmark.util.sequence.k_2 lines = writer.lines;
        int lineCount = lines.p.size();
        com.vladsch.flexmark.util.sequence.k_2.a_2 lineRange =
            new com.vladsch.flexmark.util.sequence.k_2.a_2(lines, trailingBlankLines, lineCount);
        Iterator iterator = new ItemIterator<>(lineRange);
        // This is the running position of the current line in the output. Every resolved offset is
        // shifted by it.
        int lineStart = 0;
        do {
          if (!iterator.hasNext()) {
            break;
          }
          com.vladsch.flexmark.util.sequence.l_2 line = (com.vladsch.flexmark.util.sequence.l_2) iterator.next();
          com.vladsch.flexmark.util.sequence.b_2 lineChars = line.a();
          int startOffset = lineChars.M();
          int endOffset = lineChars.i();
          TrackedOffsetList lineOffsets = TrackedOffsetList.EMPTY;
          OffsetTree offsetTree = offsetList.offsetTree;
          // The start lookup passes true only for an empty line. The end lookup always passes
          // true.
          OffsetInfo startInfo = offsetTree.find(startOffset, startOffset == endOffset);
          OffsetInfo endInfo = offsetTree.find(endOffset, true);
          int startIndex = startInfo.index;
          int endIndex = endInfo.index;
          findRange: {
            // A missing start with a found end means the range begins at entry 0. If either index
            // is still negative, the line gets no offsets. endIndex++ makes the end exclusive for
            // subList.
            if (startIndex < 0 && endIndex >= 0) {
              endIndex++;
              startIndex = 0;
            } else {
              if (startIndex < 0 || endIndex < 0) {
                break findRange;
              }
              endIndex++;
            }
            // Clamped to the number of entries so subList cannot run past the list.
            int limit = Math.min(((EntryArray) offsetTree.entries).size(), endIndex);
            if (startIndex < limit) {
              // On any line not at offset 0, the entry at startIndex is skipped. A negative end
              // offset drops the last entry.
              if (startOffset > 0) {
                startIndex++;
              }
              if (endOffset < 0) {
                limit--;
              }
              if (startIndex < limit) {
                com.vladsch.flexmark.util.sequence.b_2 baseSequence = offsetList.baseSequence;
                List subList = items.subList(startIndex, limit);
                lineOffsets = new TrackedOffsetList(baseSequence, subList);
              }
            }
          }
          // Only offsets still at -1 are changed, and only those reduce unresolved.
          if (!lineOffsets.items.isEmpty()) {
            for (TrackedOffset trackedOffset : (ArrayList<TrackedOffset>) lineOffsets.items) {
              SegmentTree segmentTree = lineChars.Z();
              OffsetTree lineTree = new OffsetTree(lineChars, segmentTree);
              if (trackedOffset.offset == -1) {
                // The three branches, chosen by the B0 results for 0, -1 and 1, take either the
                // end or the start of the found entry. Each result is shifted by lineStart.
                boolean atBoundary = baseChars.B0(0);
                if (atBoundary && !baseChars.B0(-1)) {
                  trackedOffset.offset = lineTree.find(-1, false).end + lineStart;
                } else if (!atBoundary && baseChars.B0(1)) {
                  trackedOffset.offset = lineTree.find(0, false).start + lineStart;
                } else {
                  trackedOffset.offset = lineTree.find(0, true).end + lineStart;
                }
                // Trace output goes to standard output only when DEBUG_TRACKING is set. original
                // is always printed as 0.
                if (debugTracking) {
                  // Debug output of the resolved offset and the line's segments
                  PrintStream out = System.out;
                  Integer original = 0;
                  int resolved = trackedOffset.offset;
                  if (resolved == -1) {
                    resolved = 0;
                  }
                  Integer resolvedOffset = resolved;
                  Integer start = lineStart;
                  Integer lineIndex = line.b;
                  SegmentedTextBuilder lineBuilder = (SegmentedTextBuilder) lineChars.b().append(lineChars);
                  CharSequence base = lineBuilder.base;
                  SegmentList segmentList = lineBuilder.segments;
                  StringBuilder text = segmentList.text;
                  // Throws if the base is shorter than the segments need. Nothing here catches it,
                  // so buildHtml fails.
                  if (segmentList.minBaseLength > base.length()) {
                    String message = "baseSequence length() must be at least " + segmentList.minBaseLength
                        + ", got: " + base.length();
                    throw new IllegalArgumentException(message);
                  }
                  if (segmentList.hasPendingText() && segmentList.isCommitNeeded()) {
                    int minBaseLength = segmentList.minBaseLength;
                    segmentList.commit(minBaseLength, minBaseLength, false, true,
                        (Function<Object[], Object[]>) given -> segmentList.optimize(given));
                  }
                  StringBuilder rangeText = new StringBuilder();
                  int segmentCount = segmentList.segmentCount;
                  for (int i = 0; i < segmentCount; i++) {
                    Segment segment = segmentList.getSegment(i);
                    int segmentEnd = segment.end;
                    int segmentStart = segment.start;
                    // Base ranges are wrapped in the bracket characters so they stand apart from
                    // inserted text in the trace.
                    if (!segment.isBaseRange()) {
                      rangeText.append((CharSequence) com.vladsch.flexmark.util.sequence.v_2.j0(
                          text.subSequence(Segment.textIndex(segmentStart), Segment.textIndex(segmentEnd))));
                    } else {
                      rangeText.append((CharSequence) "\u27e6");
                      rangeText.append((CharSequence) com.vladsch.flexmark.util.sequence.v_2.j0(
                          base.subSequence(segmentStart, segmentEnd)));
                      rangeText.append((CharSequence) "\u27e7");
                    }
                  }
                  if (segmentList.hasPendingText()) {
                    rangeText.append((CharSequence) com.vladsch.flexmark.util.sequence.v_2.j0(
                        text.subSequence(segmentList.pendingStart, text.length())));
                  }
                  out.println(String.format("Resolved %d to %d, start: %d, in line[%d]: '%s'", original,
                      resolvedOffset, start, lineIndex, rangeText.toString()));
                }
                unresolved--;
              }
            }
          }
          // This runs for every line, including lines without offsets, so lineStart stays aligned
          // with the output.
          lineStart = lineChars.length() + lineStart;
        } while (unresolved > 0);
      }
      renderContext.dispose();
      var markdown = output.toString();

      var printCss = "";
      // A missing or unreadable print.css in the files dir's .css folder leaves printCss empty,
      // and the page is still built.
      try {
        var stylesDir = new File(context.getFilesDir(), ".css");
        var file = new File(stylesDir, "print.css");
        printCss = DocumentFiles.readStream(new FileInputStream(file));
      } catch (Exception ignored) {
      }

      // Any '$' in the rendered HTML, even a currency sign, adds KaTeX. It renders $$...$$ as
      // display math and $...$ as inline math, and throwOnError false stops a bad formula from
      // breaking the page.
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
        // The KaTeX block is placed after the print CSS, and both end up inside <head>.
        printCss = FileNameFormatter.join(printCss, mathJax);
      }

      // printCss is inserted into <head> verbatim, without a wrapping element.
      return StringUtils.concat(
          "<!DOCTYPE html>\n<html>\n <head>\n <meta charset=\"UTF-8\">\n ",
          printCss,
          "\n </head>\n<body>\n ",
          markdown,
          "\n</body>\n</html>");
    }
  }
