/*
 * Converts and scans note text: Org markup is rewritten into Markdown, image and audio links are
 * resolved against the repository URI or the note's parent folder, and tasks, attachments, note
 * ids and titles are pulled out of text and paths. Link resolution builds up in layers: parentPath
 * cuts the note URI to its folder, appendParentPath runs ImageLinkReplacer over each pattern,
 * resolveImageLinks chains it after two rewrites, and parseImageAttachments scans that result.
 * Audio links repeat the same resolution inline. The helpers for signing-certificate hashes, asset
 * sections, directory copies and stream decoding stand alone.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;



import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.util.encoders.Hex;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import fileops.FileDeleter;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;

// Utility class.
public final class MarkdownUtils {
  /**
   * Passes run in a fixed order, each over the previous output; the three matcher loops share one
   * StringBuffer, so it is emptied after each, and any match a loop skips stays as written because
   * the next appendReplacement or appendTail copies it over.
   */
  public static String stripFormatting(String text) {
    StringBuffer sb = new StringBuffer();

    var matcher = RegexPatterns.OrgSyntax.HEADING.pattern.matcher(text);
    String replacement;
    while (matcher.find()) {
      if (matcher.group(2) != null) {
        // Each star becomes a hash and a space is added, so a group 2 of "**" with a group 3 of
        // "Plans" gives "## Plans".
        replacement =
            matcher
                    .group(2)
                    .replaceAll("\\*", "#")
                    .concat(" ") // Markdown headings need a space.
                + matcher.group(3);

        matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
      }
    }
    matcher.appendTail(sb);

    text = sb.toString();
    // Clear the buffer for the next operation
    sb.setLength(0);

    matcher = RegexPatterns.OrgSyntax.KEYWORD.pattern.matcher(text);
    while (matcher.find()) {
      // Keyword matches with both groups blank are left untouched; every other keyword match is
      // deleted.
      if (EditorTextUtils.isBlank(matcher.group(1)) && EditorTextUtils.isBlank(matcher.group(2))) {
        continue;
      }
      matcher.appendReplacement(sb, "");
    }
    matcher.appendTail(sb);
    text = sb.toString();
    sb.setLength(0);

    text = RegexPatterns.OrgSyntax.KEYWORD_HTML.pattern.matcher(text).replaceAll("$1");

    text = RegexPatterns.OrgSyntax.BOLD.pattern.matcher(text).replaceAll("**$2**");
    text = RegexPatterns.OrgSyntax.ITALICS.pattern.matcher(text).replaceAll("*$2*");
    text = RegexPatterns.OrgSyntax.UNDERLINE.pattern.matcher(text).replaceAll("<u>$2</u>");
    text = RegexPatterns.OrgSyntax.VERBATIM.pattern.matcher(text).replaceAll("`$2`");
    text = RegexPatterns.OrgSyntax.CODE.pattern.matcher(text).replaceAll("`$2`");
    text = RegexPatterns.OrgSyntax.CODE_EXTENDED.pattern.matcher(text).replaceAll("```\n$1\n```");
    text = RegexPatterns.OrgSyntax.TABLE.pattern.matcher(text).replaceAll("$1$2|$4$5");
    text = RegexPatterns.OrgSyntax.STRIKETHROUGH.pattern.matcher(text).replaceAll("~~$2~~");
    text = RegexPatterns.OrgSyntax.IMAGE_LINKS.pattern.matcher(text).replaceAll("![]($2)");

    matcher = RegexPatterns.OrgSyntax.LINKS.pattern.matcher(text);
    while (matcher.find()) {
      // Groups are tried in order 1, 3, 4: a target in group 1 keeps group 2 as the label,
      // otherwise the link gets an empty label; a match with all three blank stays as written.
      if (!EditorTextUtils.isBlank(matcher.group(1))) {
        matcher.appendReplacement(sb, "[$2]($1)");
      } else if (!EditorTextUtils.isBlank(matcher.group(3))) {
        matcher.appendReplacement(sb, "[]($3)");
      } else if (!EditorTextUtils.isBlank(matcher.group(4))) {
        matcher.appendReplacement(sb, "[]($4)");
      }
    }

    matcher.appendTail(sb);
    text = sb.toString();

    sb.setLength(0);
    return text;
  }

  public static String parentPath(String uri) {
    if (!EditorTextUtils.isBlank(uri)) {
      var rep = "/";
      if (uri.contains("%2F")) {
        // SAF is more complicated.
        rep = "%2F";
      }
      return uri.substring(0, uri.lastIndexOf(rep));
    }

    return "";
  }

  // Rewrites image links matched by the patterns to full URIs.
  public static String appendParentPath(
      String repoUri, String noteUri, String content, Pattern... patterns) {
    Timber.i(
        "appendParentPathToPatterns >\n" + ".repoUri: %s\n" + ".noteUri: %s",
        repoUri, noteUri);
    if (EditorTextUtils.isBlank(noteUri)) {
      return content;
    }

    // The separator follows the scheme of the note's parent.
    var parent = parentPath(noteUri);
    var separator = parent.startsWith("file://") ? "/" : "";
    if (separator.isEmpty()) {
      separator = parent.startsWith("content://") ? "%2F" : "";
    }

    // Patterns apply in the given order, each to the output of the previous one.
    for (var pattern : patterns) {
      content =
          EditorTextUtils.replaceOutsideCode(
              pattern, new ImageLinkReplacer(separator, repoUri, parent), content);
    }

    return content;
  }

  public static String resolveImageLinks(String repoUri, String noteUri, String content) {
    // These two rewrites run first, so appendParentPath sees their ![](...) output.
    content = RegexPatterns.MarkdownSyntax.IMAGE_HTTP.pattern.matcher(content).replaceAll("![]($1)");
    content = RegexPatterns.MarkdownSyntax.IMAGE_OBSIDIAN.pattern.matcher(content).replaceAll("![]($2)");
    content =
        appendParentPath(
            repoUri, noteUri, content, RegexPatterns.MarkdownSyntax.IMAGE_WITH_DESC.pattern);
    return content;
  }

  /**
   * Builds a 17-digit id from the file name: the path is cut after its last "/" and limited to 17
   * characters, then the DIGITS_IN_START match, else the JEKYLL_NAMING_SCHEME match, is kept with
   * every non-digit dropped. If the kept text is "12345", the id is 12345000000000000; no match
   * gives seventeen zeros, so 0. Seventeen digits always fit in a long.
   */
  public static Long parseNoteId(String path) {
    if (path.contains("/")) {
      path = path.substring(path.lastIndexOf('/') + 1);
    }

    // The note-id is limited to 17 characters.
    if (path.length() >= 17) {
      path = path.substring(0, 17);
    }

    var MATCHER_DIGITS_IN_PATH =
        RegexPatterns.MarkdownSyntax.DIGITS_IN_START.pattern.matcher(path);

    var JEKYLL_FILENAME_PATTERN =
        RegexPatterns.MarkdownSyntax.JEKYLL_NAMING_SCHEME.pattern.matcher(path);

    var r = "";
    if (MATCHER_DIGITS_IN_PATH.find()) {
      r = MATCHER_DIGITS_IN_PATH.group();
    } else if (JEKYLL_FILENAME_PATTERN.find()) {
      r = JEKYLL_FILENAME_PATTERN.group();
    }

    // Keep only digits.
    r = r.replaceAll("\\D", "");

    // Pad up to 17 digits with trailing zeros.
    if (r.length() < 17) {
      // "%-17s" left-justifies the digits in a 17-wide field, and the padding spaces then become
      // zeros.
      r = String.format(Locale.getDefault(), "%-" + 17 + "s", r).replace(' ', '0');
    }

    return Long.parseLong(r);
  }

  /**
   * Returns the uppercase hex SHA-256 of the encoded first signing certificate, 64 characters, or
   * "" when the package has no signatures or any step throws, for example on an unknown package
   * name.
   */
  public static String getSigningCertHash(Context context, String packageName) {
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      var signatures = packageInfo.signatures;
      if (signatures == null || signatures.length == 0) {
        return "";
      }

      byte[] cert = signatures[0].toByteArray();
      InputStream input = new ByteArrayInputStream(cert);
      CertificateFactory cf = CertificateFactory.getInstance("X509");
      X509Certificate certificate = (X509Certificate) cf.generateCertificate(input);
      byte[] publicKey = certificate.getEncoded();
      var digest = MessageDigest.getInstance("SHA-256");

      digest.update(publicKey);
      byte[] hash = digest.digest();
      var result = new String(Hex.encode(hash, 0, hash.length));
      if (!result.isEmpty()) {
        return result.toUpperCase();
      }
    } catch (Exception e) {
      Timber.e(e);
    }

    return "";
  }

  /**
   * Each TASK match with groups 2 and 3 present becomes one entry: an index counting only kept
   * tasks, the length of group 1 (0 when absent), the line from getLineInfo at the match start,
   * the label, and checked when group 2 is "x" or "X".
   */
  public static ArrayList<ModelIdentity> parseTasks(String content) {
    var tasks = new ArrayList<ModelIdentity>();
    Matcher matcher = RegexPatterns.MarkdownSyntax.TASK.pattern.matcher(content);
    int count = 0;
    while (matcher.find()) {
      String def = matcher.group(1);
      String pointer = matcher.group(2);
      String label = matcher.group(3);

      if (pointer == null || label == null) {
        continue;
      }

      boolean checked = pointer.equals("x") || pointer.equals("X");
      if (def == null) {
        def = "";
      }

      int start = matcher.start();
      tasks.add(new ModelIdentity(count++, def.length(), EditorTextUtils.getLineInfo(start, content)[0], label, checked));
    }
    return tasks;
  }

  /**
   * The INTRODUCTION.md asset is split on every "---"; any failure leaves the list empty rather
   * than partial, since result is replaced only after reading and splitting both succeed.
   */
  public static ArrayList<String> loadIntroductionSections(Context c) {
    ArrayList<String> result = new ArrayList<>();
    try {
      var inputStream = c.getAssets().open("INTRODUCTION.md");
      String content = DocumentFiles.readStream(inputStream);
      result = new ArrayList<>(Arrays.asList(content.split("---")));
    } catch (Exception ignored) {
    }
    return result;
  }

  /**
   * Acts only when source exists and lists at least one entry; the destination is then removed and
   * recreated before copying, so files from an earlier copy do not linger. A missing or empty
   * source leaves destination as it was.
   */
  public static void copyDirectory(File source, File destination) throws IOException {
    if (source.exists()) {
      var files = source.listFiles();
      if ((files != null) && (files.length > 0)) {
        // Remove temp directory
        if (destination.exists()) {
          FileDeleter.deleteDirectory(destination);
        }
        destination.mkdirs();
        // Now copy files from source to destination
        FileDeleter.copyDirectory(source, destination);
      }
    }
  }

  /**
   * Drops a leading all-digit prefix of at least six characters before the first space: "123456
   * Groceries.md" gives "Groceries", while "12345 Groceries.md", a name with no space, a prefix
   * holding a non-digit, or a name with only blanks after the prefix keeps the whole stem.
   */
  public static String extractNoteTitle(String path) {
    String stripped = path;
    if (path.contains("/")) {
      stripped = path.substring(path.lastIndexOf('/') + 1);
    }
    stripped = DocumentFiles.stripExtension(stripped);
    int index = stripped.indexOf(" ");
    if (index < 6) {
      return stripped;
    }
    String text = stripped.substring(0, index);
    if (text != null && !text.isEmpty()) {
      int length2 = text.length();
      for (int offset = 0; offset < length2; offset++) {
        int codePoint = text.codePointAt(offset);
        if (!Character.isDigit(codePoint)) {
          return stripped;
        }
      }
      int index2 = index + 1;
      return (stripped.substring(index2).trim().isEmpty()) ? stripped : stripped.substring(index2);
    }
    return stripped;
  }

  /**
   * Decodes the bytes as UTF-8 by charset name; the checked exception yields "".
   */
  public static String streamToString(ByteArrayOutputStream byteArrayOutputStream) {
    String result = "";
    try {
      result = byteArrayOutputStream.toString(DocumentFiles.UTF8.name());
    } catch (UnsupportedEncodingException e) {
      Timber.e(e);
    }
    return result;
  }

  /**
   * Resolves each AUDIO link the way ImageLinkReplacer does, with the separator picked from the
   * note's parent; unnamed links are named "Audio 1", "Audio 2" and so on, matches without a group
   * 2 are skipped, and the index counts only added entries.
   */
  public static ArrayList<ImportSourceModel> parseAudioAttachments(
      String repoUri, String noteUri, String header, String content) {
    String p = parentPath(noteUri);
    var divider = p.startsWith("file://") ? "/" : "";
    if (divider.isEmpty()) {
      divider = p.startsWith("content://") ? "%2F" : "";
    }

    ArrayList<ImportSourceModel> result = new ArrayList<>();
    int count = 0;
    int unspecifiedCount = 1;
    Matcher matcher = RegexPatterns.MarkdownSyntax.AUDIO.pattern.matcher(content);
    while (matcher.find()) {
      String match1 = matcher.group(1);
      String match2 = matcher.group(2);
      if (EditorTextUtils.isBlank(match1)) {
        match1 = "Audio " + unspecifiedCount;
        unspecifiedCount++;
      }

      // Resolve the link against the repo or the note's folder.
      if (match2 != null) {
        var rep = match2;
        if (divider.equals("%2F")) {
          // SAF is more complicated.
          rep = rep.replaceAll("/", "%2F");
        }

        if (rep.startsWith("/") || rep.startsWith("%2F")) {
          // Consider it to be a full path, with repo as base.
          rep = repoUri.concat(rep);
        } else {
          // Consider it to be relative to note.
          rep = p + divider + rep;
        }

        // Spaces are encoded after joining, so spaces in repoUri or the parent path also become
        // %20; the raw link is kept as a separate field.
        rep = rep.replaceAll(" ", "%20");
        result.add(new ImportSourceModel(count++, match1, rep, match2, header));
      }
    }

    return result;
  }

  public static ArrayList<FileModel> parseImageAttachments(
      Context context, String repoUri, String noteUri, String content) {
    // Links are resolved to full URIs first, so the URIs parsed below are the resolved ones.
    content = resolveImageLinks(repoUri, noteUri, content);
    Pattern[] patterns = new Pattern[] {RegexPatterns.MarkdownSyntax.IMAGE_CONTENT.pattern};

    for (var p : patterns) {
      if (!EditorTextUtils.isBlank(content)) {
        // Spaces inside the image URI are encoded, as for audio links, so the URI is valid.
        content = EditorTextUtils.replaceOutsideCode(p,
            m -> Matcher.quoteReplacement("(" + m.group(1).replace(" ", "%20") + ")"), content);
      }
    }

    ArrayList<FileModel> result = new ArrayList<>();
    Matcher matcher = RegexPatterns.MarkdownSyntax.IMAGE_CONTENT_WITH_DESC.pattern.matcher(content);

    // Unnamed images get "Drawing 1", "Drawing 2" and so on; the name goes into mimeType and the
    // link into uid.
    int unspecifiedCount = 1;
    while (matcher.find()) {
      var match1 = matcher.group(1);
      var match2 = matcher.group(2);
      if (EditorTextUtils.isBlank(match1)) {
        match1 = "Drawing " + unspecifiedCount;
        unspecifiedCount++;
      }

      var f = new FileModel();
      f.mimeType = match1;
      f.uid = match2;
      f.type = "image";
      var d = DocumentFiles.fromSingleUri(context, Uri.parse(match2));
      // The size (kept in modifiedDate) and the date are filled in only when the document exists.
      if (d != null && d.exists()) {
        f.modifiedDate = d.length();
        f.date = d.lastModified();
      }
      result.add(f);
    }

    return result;
  }
}
