package app.markdown.editor;

import android.text.Editable;
import android.text.Selection;
import android.util.Range;
import android.widget.TextView;


import app.markdown.editor.RegexPatterns.MarkdownSyntax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for common text-editing operations.
 */

public final class EditorTextUtils {

  /**
   * Collects the non-null values that {@code extractor} returns for each match of {@code pattern}
   * in the text with inline code and code blocks removed, merges them with the comma-separated
   * {@code existing} values and returns them sorted case-insensitively and joined with commas.
   *
   * @param pattern   The pattern to search for.
   * @param extractor A function that takes a Matcher and returns the value to collect.
   * @param text      The text to scan.
   * @param existing  Comma-separated values to merge in.
   * @return The merged, comma-separated values, or empty if the text is blank.
   */
  public static String collectMatches(final Pattern pattern,
      final Function<Matcher, String> extractor,
      final String text,
      final String existing) {
    // Blank text returns empty even when existing holds values, so those values are dropped too.
    if (isBlank(text)) {
      return "";
    }
    // Inline code is removed before code blocks, so no match inside either kind is collected.
    final var withoutCode = MarkdownSyntax.CODE.pattern.matcher(text).replaceAll("");
    final var withoutCodeBlocks = MarkdownSyntax.CODE_MULTILINE.pattern.matcher(withoutCode)
        .replaceAll("");
    final var values = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    if (!existing.isEmpty()) {
      // Existing parts are trimmed and blank ones skipped.
      for (final String part : existing.split(",", -1)) {
        if (!isBlank(part)) values.add(part.trim());
      }
    }
    final var matcher = pattern.matcher(withoutCodeBlocks);
    while (matcher.find()) {
      final var value = extractor.apply(matcher);
      // A null from the extractor means this match is skipped.
      if (value != null) {
        values.add(value);
      }
    }
    return String.join(",", values);
  }



  /**
   * Replaces all occurrences of a pattern in the text, but only if they are outside of code blocks
   * (both inline and multiline).
   *
   * @param pattern        The pattern to search for.
   * @param replacementFn  A function that takes a Matcher and returns the replacement string.
   * @param text           The text to process.
   * @return The modified text with replacements applied outside code blocks.
   */
  public static String replaceOutsideCode(final Pattern pattern,
      final Function<Matcher, String> replacementFn,
      final String text) {
    // Code ranges come from the original text, so matches are compared by their positions in the
    // same string.
    final var codeRanges = new ArrayList<Range<Integer>>();
    codeRanges.addAll(findRanges(MarkdownSyntax.CODE.pattern, text));
    codeRanges.addAll(findRanges(MarkdownSyntax.CODE_MULTILINE.pattern, text));

    final var sb = new StringBuffer();
    final var matcher = pattern.matcher(text);
    while (matcher.find()) {
      var isInsideCode = false;
      final var currentMatchRange = new Range<>(matcher.start(), matcher.end());
      for (final var codeRange : codeRanges) {
        // A match is skipped only when one code range fully contains it. A match that only
        // overlaps code is still replaced.
        if (codeRange.contains(currentMatchRange)) {
          isInsideCode = true;
          break;
        }
      }

      if (!isInsideCode) {
        final var replacement = replacementFn.apply(matcher);
        // A null replacement leaves the match in place. The next appendReplacement or appendTail
        // copies it along with the text around it.
        if (replacement != null) {
          // appendReplacement treats '$' and '\' in the replacement as group references and
          // escapes.
          matcher.appendReplacement(sb, replacement);
        }
      }
    }
    matcher.appendTail(sb);
    return sb.toString();
  }

  /**
   * Converts a plain line into a Markdown task item, preserving a list prefix.
   *
   * @param line The input line.
   * @return A task line like {@code - [ ] Task}, or the line unchanged if it is a list item that
   *     is not converted.
   */
  public static String toTaskList(final String line) {
    // A null line gives an empty string, not a task.
    if (line == null) {
      return "";
    }

    final var scanHeading = MarkdownSyntax.HEADING.pattern.matcher(line);
    final var scanTask = MarkdownSyntax.LIST_EXCLUDING_TASK.pattern.matcher(line);
    final var scanOrdered = MarkdownSyntax.LIST_ORDERED_WITH_TEXT.pattern.matcher(line);
    final var scanQuote = MarkdownSyntax.QUOTATION.pattern.matcher(line);

    // The list check runs first, so an existing list line never reaches the heading, ordered or
    // quote branches. Any list line that does not meet the group test below is returned unchanged.
    if (scanTask.find()) {
      if (scanTask.group(1) == null && scanTask.group(3) != null) {
        return scanTask.replaceAll("$2$3 [ ] $4");
      }
      return line;
    } else if (scanHeading.find()) {
      return scanHeading.replaceAll("- [ ] $3");
    } else if (scanOrdered.find()) {
      return scanOrdered.replaceAll("- [ ] $4");
    } else if (scanQuote.find()) {
      return scanQuote.replaceAll("- [ ] $1");
    }
    // A line that matches no pattern is prefixed: "Buy milk" becomes "- [ ] Buy milk".
    return "- [ ] ".concat(line);
  }

  /**
   * Checks whether the input contains a Markdown task (e.g. {@code - [ ] task}).
   *
   * @param input The text to check.
   * @return true if a task is found.
   */
  public static boolean hasTask(final String input) {
    return MarkdownSyntax.TASK.pattern.matcher(input).find();
  }

  public static boolean isBlank(final String s) {
    if (s == null || s.isEmpty()) {
      return true;
    }
    for (int i = 0; i < s.length(); i++) {
      // Character.isWhitespace excludes the non-breaking space (U+00A0), so a string holding only
      // that is not blank.
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean isBlankSequence(final CharSequence s) {
    if (s == null || s.length() == 0) {
      return true;
    }
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean anyBlank(final String... inputs) {
    for (var input : inputs) {
      if (isBlank(input)) {
        return true;
      }
    }
    return false;
  }

  public static boolean indicesInRange(final CharSequence text, final int... indices) {
    // Every index must lie in [0, length). No indices, or null text, gives false, so empty text
    // always fails.
    if (text == null || indices.length <= 0) {
      return false;
    }
    for (var index : indices) {
      if (index < 0 || index >= text.length()) {
        return false;
      }
    }
    return true;
  }

  public static String joinLines(final List<String> lines,
      final boolean markdownMode,
      final char separator) {
    if (lines.isEmpty()) {
      return "";
    }
    final var sb = new StringBuilder();
    final Iterator<String> iterator = lines.iterator();
    var first = true;
    while (iterator.hasNext()) {
      final var line = iterator.next();
      if (markdownMode) {
        // Skip lines that contain only whitespace characters (e.g., " \t ").
        if (line.codePoints().allMatch(Character::isWhitespace)) {
          continue;
        }
      }
      // The separator is added only between kept lines. With ',' as separator, ["a", " "]
      // in markdown mode gives "a".
      if (!first) {
        sb.append(separator);
      }
      first = false;
      sb.append(line);
    }
    return sb.toString();
  }

  public static ArrayList<Range<Integer>> findRanges(final Pattern pattern,
      final CharSequence text) {
    final var ranges = new ArrayList<Range<Integer>>();
    final var matcher = pattern.matcher(text);
    while (matcher.find()) {
      ranges.add(new Range<>(matcher.start(), matcher.end()));
    }
    return ranges;
  }

  public static String sanitizeFileName(final String filename) {
    // Null input still goes through the character replacement below and yields an empty name.
    var sanitizedFileName = "";
    if (filename != null) {
      final var trimmedFileName = filename.trim();
      final var fileNameExtension = DocumentFiles.getExtension(trimmedFileName);
      final var extension = "." + fileNameExtension;
      final var extensionStart = fileNameExtension.isEmpty() ? -1
          : trimmedFileName.lastIndexOf(extension);
      // The name is kept as trimmed unless whitespace sits directly before the extension. The
      // extensionStart <= 0 check keeps charAt from reading index -1.
      if (extensionStart <= 0 || !Character.isWhitespace(
          trimmedFileName.charAt(extensionStart - 1))) {
        sanitizedFileName = trimmedFileName;
      } else {
        sanitizedFileName = trimmedFileName.substring(0, extensionStart)
            .replaceAll("\\s+$", "") + extension;
      }
    }
    sanitizedFileName = sanitizedFileName.replaceAll(RegexPatterns.disallowedCharPattern.pattern(),
        "_");
    // The length cap is applied after replacement and counts chars, so it can cut into the
    // extension.
    if (sanitizedFileName.length() > 250) {
      sanitizedFileName = sanitizedFileName.substring(0, 250);
    }
    return sanitizedFileName;
  }

  /**
   * Returns the character offset at which the given zero-based line starts.
   */
  public static int getLineNumber(final Editable e, final int lineIndex) {
    int index = 0;
    if (e != null && lineIndex > 0) {
      int lineNumber = 0;
      // For "ab\ncd" with lineIndex 1, the loop stops at the newline at 2 and the method returns
      // 3.
      for (; index < e.length(); index++) {
        if (e.charAt(index) == '\n') {
          lineNumber++;
        }
        if (lineNumber == lineIndex) {
          break;
        }
      }
    }
    if (lineIndex == 0) {
      return 0;
    }
    return index + 1;
  }

  public static int[] selectionRange(final TextView textEditor) {
    var text = textEditor.getText();
    var start = Selection.getSelectionStart(text);
    var end = Selection.getSelectionEnd(text);
    // The selection can run backwards, with end before start, so the pair is ordered here.
    if (end >= start) {
      return new int[]{start, end};
    } else {
      return new int[]{end, start};
    }
  }

  public static int[] lineBounds(final Editable editable,
      final int start,
      final int end,
      final boolean previous) {
    // With previous set, this takes the line holding start - 1. Otherwise it takes the position
    // just past end, which is the next line's start when end sits on a newline.
    final var lineStart = previous ? lineStart(start - 1, editable) : end + 1;
    final var lineEnd = lineEnd(lineStart, editable);
    return new int[]{lineStart, lineEnd};
  }

  public static int lineStart(final int start, final CharSequence text) {
    var index = start;
    // Only 1 <= start <= length is scanned. Any other start, including 0, is returned as it is.
    // For "ab\ncd", start 5 gives 3.
    if (indicesInRange(text, start - 1, 0)) {
      while (index > 0 && text.charAt(index - 1) != '\n') {
        index = index - 1;
      }
    }
    return index;
  }

  public static int[] selectedLines(final TextView textEditor) {
    var range = selectionRange(textEditor);
    var text = textEditor.getText();
    var start = lineStart(range[0], text);
    var end = lineEnd(range[1], text);
    return new int[]{start, end};
  }

  public static int lineEnd(final int start, final CharSequence text) {
    var index = start;
    // Only start < length is scanned. start == length is returned as it is. For "ab\ncd", start 0
    // gives 2.
    if (indicesInRange(text, start, text.length() - 1)) {
      var len = text.length();
      while (index < len && text.charAt(index) != '\n') {
        index = index + 1;
      }
    }
    return index;
  }

  /**
   * Returns the zero-based line of the position and the number of characters from the position
   * to the end of that line.
   *
   * @param pos   current editor position
   * @param input the current editor text
   * @return {@code [line, charsToLineEnd]}
   */
  public static int[] getLineInfo(final int pos, final CharSequence input) {
    // For "ab\ncd", pos 4 gives [1, 1]: one newline before it and one char to the line end.
    int clamped = Math.min(Math.max(pos, 0), input.length());

    int row = countNewlines(0, clamped, input);

    int lineEnd = lineEnd(clamped, input);
    int lineLength = lineEnd - clamped;
    return new int[]{row, lineLength};
  }

  /**
   * This reverses getLineInfo. bounds is [line, chars before line end], and the result is clamped
   * to the line start. For "ab\ncd", [1, 1] gives 4.
   */
  public static int indentedLineStart(final Editable editable, final int[] bounds) {
    var line = bounds[0];
    var column = bounds[1];
    var index = 0;
    if (line > 0) {
      var i = 0;
      var lineNumber = 0;
      while (i < editable.length()) {
        if (editable.charAt(i) == '\n') {
          lineNumber++;
        }
        if (lineNumber == line) {
          break;
        }
        i = i + 1;
      }
      // The loop stops on the newline that ends the previous line, hence the +1 below. A line past
      // the text leaves index at length, and that is returned.
      index = i;
    }
    if (index < editable.length()) {
      var ls = index;
      if (line != 0) {
        ls = index + 1;
      }
      var le = lineEnd(ls, editable);
      return le - Math.min(column, le - ls);
    }
    return index;
  }

  public static int countNewlines(final int start, final int end, final CharSequence text) {
    var count = 0;
    // This counts '\n' in [start, end). It gives 0 unless start and end - 1 are both valid
    // indices, so it also gives 0 when end <= start.
    if (indicesInRange(text, start, end - 1)) {
      var start_doc_pos = Math.max(0, start);
      var end_doc_pos = Math.min(end, text.length());
      for (var i = start_doc_pos; i < end_doc_pos; i++) {
        if (text.charAt(i) == '\n') {
          count = count + 1;
        }
      }
    }
    return count;
  }

  public static String joinPath(String parent, String child) {
    // Exactly one slash joins the parts: "a/" and "/b" give "a/b". Only one leading slash is
    // removed from child.
    var p = parent.endsWith("/") ? parent : parent.concat("/");
    child = child.startsWith("/") ? child.substring(1) : child;
    return p + child;
  }
}
