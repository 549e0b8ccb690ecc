/*
 * Rewrites one matched image link into a Markdown image whose target is resolved against the
 * repository URI or the note's folder, using the separator fixed at construction;
 * MarkdownUtils.appendParentPath builds one per call and hands it to
 * EditorTextUtils.replaceOutsideCode.
 */
package app.notes;

import timber.log.Timber;


import java.util.function.Function;
import java.util.regex.Matcher;

import app.markdown.editor.EditorTextUtils;

public final class ImageLinkReplacer implements Function<Matcher, String> {
  public final String separator;
  public final String repoUri;
  public final String noteUri;

  public ImageLinkReplacer(String separator, String repoUri, String noteUri) {
    this.separator = separator;
    this.repoUri = repoUri;
    this.noteUri = noteUri;
  }

  @Override
  public String apply(Matcher m) {
    final var link = m.group(1);

    if (EditorTextUtils.isBlank(link)) {
      return null;
    }

    var rep = separator;
    var match = link;
    if (rep.equals("%2F")) {
      // SAF is more complicated.
      match = match.replace("/", "%2F");
    }

    String replacement;
    if (match.startsWith("/") || match.startsWith("%2F")) {
      // Consider it to be a full path, with repo as base.
      replacement = repoUri.concat(match);
    } else {
      // Consider it to be relative to note.
      replacement = noteUri + rep + match;
    }

    Object[] objectArr = {match, replacement};
    Timber.i("> match: %s replacement:%s", objectArr);
    return "![](" + replacement + ")";
  }
}
