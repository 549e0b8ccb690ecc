/*
 * Fills template placeholders with values. For a note, expandVariables swaps in title, id and
 * filename: in dynamic mode the $word$ forms, and in static mode the ${word}$ forms plus
 * last-modified date, accessed, word count and ${mdate:FORMAT}$ custom dates. In both modes it
 * then drops $default-text$, inserts a random UUID and expands date variables through
 * DateFormats.formatNow. The populate methods read a template file from the .formats folder under
 * the app's files directory and fill bookmark, video or web-clipper fields. TemplateVariable
 * derives each placeholder's literal and quoted regex forms from its word.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import timber.log.Timber;

import android.content.Context;

import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.VideoInfo;

/**
 * Expands variables in a given text string
 */
public final class VariableExpander {

    /**
     * Expand the given text by replacing the variables with actual values from the note.
     */
    public static String expandVariables(final String source,
                                         final Note note, boolean dynamic) {
        // This check comes before the note is touched, so a blank source yields an empty string
        // even when a note is given, and no UUID or date expansion runs.
        if (EditorTextUtils.isBlank(source)) return "";

        String filename = "";
        String title = "";
        String uid = "";
        String text;

        // Without a note, only the $title$, $id$ and $filename$ forms are cleared; static ${...}$
        // forms stay in the text, and the UUID and date steps below still run.
        if (note == null) {
            // Replace with empty values
            text = source.replaceAll(TemplateVariable.TITLE.regex, "")
                    .replaceAll(TemplateVariable.ID.regex, "")
                    .replaceAll(TemplateVariable.FILENAME.regex, "");
        } else {
            filename = note.origFilename;
            title = note.title;
            uid = note.uid;

            if (dynamic) {
                // quoteReplacement is needed because replaceAll reads $ and backslash in the
                // replacement as group syntax; a title such as Cost $5 would otherwise refer to
                // group 5 and throw.
                text = source
                        .replaceAll(TemplateVariable.TITLE.regex, Matcher.quoteReplacement(title))
                        .replaceAll(TemplateVariable.ID.regex, Matcher.quoteReplacement(uid))
                        .replaceAll(TemplateVariable.FILENAME.regex, Matcher.quoteReplacement(filename));
            } else {
                // Work on static text
                long revision = 0L;
                try {
                    // A modified date that isn't a plain number leaves revision at 0 instead of
                    // failing the expansion.
                    revision = Long.parseLong(note.modifiedDate);
                } catch (NumberFormatException ignored) {
                }
                // ${accessed}$ takes note.accessed and ${wordcount}$ takes note.wordcount.
                text = source.replaceAll(TemplateVariable.ID.regexStatic, Matcher.quoteReplacement(uid))
                        .replaceAll(TemplateVariable.TITLE.regexStatic, Matcher.quoteReplacement(title))
                        .replaceAll(TemplateVariable.FILENAME.regexStatic, Matcher.quoteReplacement(note.origFilename))
                        .replaceAll(TemplateVariable.LAST_MODIFIED_DATE.regexStatic, DateFormats.formatWithPreference(revision))
                        .replaceAll(TemplateVariable.ACCESSED.regexStatic, String.valueOf(note.accessed))
                        .replaceAll(TemplateVariable.WORD_COUNT.regexStatic, String.valueOf(note.wordcount));

                // This constant's word is itself a regex. For example, ${mdate:yyyy-MM-dd}$
                // matches and group 1 is yyyy-MM-dd. The format must be non-empty and contain no $
                // or line break, so ${mdate:}$ is left alone.
                final Matcher variableMatcher = Pattern.compile(TemplateVariable
                        .LAST_MODIFIED_DATE_CUSTOM_FORMAT.word).matcher(text);
                StringBuffer result = new StringBuffer();
                while (variableMatcher.find()) {
                    final String dateFormatString = variableMatcher.group(1);
                    long modified = 0L;
                    try {
                        // The date is parsed again for each match, with the same fallback to 0 as
                        // revision above.
                        modified = Long.parseLong(note.modifiedDate);
                    } catch (NumberFormatException ignored) {
                    }
                    final Long date = modified;
                    final String expansion =
                            // If no format is given, use a fixed default format
                            DateFormats.formatTimestamp(dateFormatString != null ?
                                    dateFormatString :
                                    "dd MMM yyyy hh:mm:ss a", date);

                    // Replace the variable with the formatted date
                    variableMatcher.appendReplacement(result, expansion);

                    Timber.i(".mdate date-format:%s expansion:%s", dateFormatString, expansion);

                }
                // appendTail copies the text after the last match; with no match it copies
                // everything, so result then equals text.
                variableMatcher.appendTail(result);
                text = result.toString();
            }
        }

        // Remove the default-text variable and fill in a random UUID
        text = text.replaceAll(TemplateVariable.DEFAULT_TEXT.regex, "")
                .replaceAll(TemplateVariable.UUID.regex, UUID.randomUUID().toString());

        // Expand date variables with their formats
        final Matcher variableMatcher = (dynamic ? RegexPatterns.MarkdownSyntax.VARIABLE_DATE :
                RegexPatterns.MarkdownSyntax.VARIABLE_DATE_STATIC).pattern.matcher(text);
        StringBuffer result = new StringBuffer();
        // A failing date format leaves that variable as typed. Any other failure ends the loop,
        // the exception is dropped, and result keeps only what was appended before it.
        try {
            while (variableMatcher.find()) {
                final String dateFormatString = variableMatcher.group(1);
                String expansion;
                try {
                    expansion = DateFormats.formatNow(dateFormatString, true);
                } catch (Exception e) {
                    // Quoting writes the matched variable back literally; otherwise
                    // appendReplacement would read its own $ signs as group references.
                    expansion = Matcher.quoteReplacement(variableMatcher.group());
                }

                // Replace the variable with the formatted date
                variableMatcher.appendReplacement(result, expansion);

            }
            variableMatcher.appendTail(result);
        } catch (Exception ignored) {
        }
        // result is empty when text is empty or the loop failed before the first append; text is
        // returned in that case.
        return !result.toString().isEmpty() ? result.toString() : text;
    }

    /**
     * Reads .formats/bookmark.md under the app's files directory and fills its $title$ and $url$
     * forms; an IOException from the read goes to the caller, and there is no fallback template.
     */
    public static String populateBookmarkFormat(final Context context,
                                                final String title, final String url) throws IOException {
        final File formatsDir = new File(context.getFilesDir(), ".formats");
        final File format = new File(formatsDir, "bookmark.md");
        final String formatContents = DocumentFiles.readFile(format);

        return formatContents.replaceAll(TemplateVariable.TITLE.regex,
                        Matcher.quoteReplacement(title))
                .replaceAll(TemplateVariable.URL.regex, Matcher.quoteReplacement(url));
    }


    /**
     * Works the same way with .formats/video.md and nine video fields, each quoted; the keys are
     * case-sensitive, so $videoID$ matches but $videoid$ does not.
     */
    public static String populateVideoFormat(final Context activity,
                                             final VideoInfo videoInfo) throws IOException {

        final File formatsDir = new File(activity.getFilesDir(), ".formats");
        final File format = new File(formatsDir, "video.md");
        final String formatContents = DocumentFiles.readFile(format);


        return formatContents.replaceAll(TemplateVariable.TITLE.regex,
                        Matcher.quoteReplacement(videoInfo.title))

                .replaceAll(TemplateVariable.VIDEO_ID.regex,
                        Matcher.quoteReplacement(videoInfo.videoId))

                .replaceAll(TemplateVariable.VIDEO_URL.regex,
                        Matcher.quoteReplacement(videoInfo.videoUrl))


                .replaceAll(TemplateVariable.CHANNEL_ID.regex,
                        Matcher.quoteReplacement(videoInfo.channelId))

                .replaceAll(TemplateVariable.AUTHOR.regex,
                        Matcher.quoteReplacement(videoInfo.author))

                .replaceAll(TemplateVariable.AUTHOR_URL.regex,
                        Matcher.quoteReplacement(videoInfo.authorUrl))


                .replaceAll(TemplateVariable.THUMBNAIL_URL.regex,
                        Matcher.quoteReplacement(videoInfo.thumbnailUrl))


                .replaceAll(TemplateVariable.LIKE_COUNT.regex,
                        Matcher.quoteReplacement(videoInfo.likeCount))

                .replaceAll(TemplateVariable.DATE_PUBLISHED.regex,
                        Matcher.quoteReplacement(videoInfo.datePublished));

    }


    /**
     * Fills .formats/web-clipper.md; the one url value fills both $url$ and $source$, and title
     * and url are logged first.
     */
    public static String populateWebClipperFormat(final Context context,
                                                  final String title, final String url) throws IOException {

        Timber.i("populateWebClipperFormat .title %s .url \n%s", title, url);

        final File formatsDir = new File(context.getFilesDir(), ".formats");
        final File format = new File(formatsDir, "web-clipper.md");
        final String formatContents = DocumentFiles.readFile(format);

        return formatContents.replaceAll(TemplateVariable.TITLE.regex,
                        Matcher.quoteReplacement(title))
                .replaceAll(TemplateVariable.URL.regex, Matcher.quoteReplacement(url))
                .replaceAll(TemplateVariable.SOURCE.regex, Matcher.quoteReplacement(url));
    }


    /**
     * Available built-in template variables.
     */
    public enum TemplateVariable {
        DATE("date"),
        EXTENSION("extension"),

        FILENAME("filename"),

        RELATIVE_LINK("relative"),

        CREATION_DATE("cdate"),

        LAST_MODIFIED_DATE("mdate"),

        /**
         * Unlike the others, this word is a full regex that expandVariables uses directly; its
         * regex fields quote that pattern text, so they match only the pattern text itself.
         */
        LAST_MODIFIED_DATE_CUSTOM_FORMAT("\\$\\{mdate:([^$\\r\\n]+)\\}\\$"),

        ACCESSED("accessed"),

        WORD_COUNT("wordcount"),

        ID("id"),

        TITLE("title"),

        // URL variable
        URL("url"),

        // Source URL variable
        SOURCE("source"),

        DEFAULT_TEXT("default-text"),

        // Random UUID
        UUID("uuid"),

        SCHEME_VARIABLE("scheme"),

        DEEP_SCHEME_VARIABLE("deep-scheme"),

        DEEP_PREFIX_VARIABLE("deep-prefix"),

        /**
         * This has the same word as FILENAME, so the two produce identical placeholder strings and
         * regexes.
         */
        FILENAME_VARIABLE("filename"),

        REPOSITORY_VARIABLE("repository"),

        /**
         * The video keys keep their mixed case, and matching is exact, so templates must write
         * them exactly as shown.
         */
        VIDEO_ID("videoID"),
        VIDEO_URL("videoURL"),
        CHANNEL_ID("channelID"),
        AUTHOR("author"),
        AUTHOR_URL("authorURL"),
        THUMBNAIL_URL("thumbnailURL"),
        LIKE_COUNT("likeCount"),
        DATE_PUBLISHED("datePublished");

        public final String word;
        /**
         * regex and regexStatic quote the exact forms so that $, { and } are matched literally
         * rather than as anchors or quantifiers.
         */
        public final String regex;
        public final String regexExact;

        public final String regexStatic;
        public final String regexExactStatic;

        /**
         * For title, regexExact is $title$, regex is \Q$title$\E, regexExactStatic is ${title}$
         * and regexStatic is \Q${title}$\E.
         */
        TemplateVariable(final String value) {
            this.word = value;
            this.regexExact = "$".concat(value).concat("$");
            this.regex = Pattern.quote(regexExact);

            this.regexExactStatic = "${".concat(value).concat("}$");
            this.regexStatic = Pattern.quote(regexExactStatic);

        }
    }
}
