package app.markdown.headings;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import emoji.Emoji;
import emoji.Emojis;
import timber.log.Timber;
import extensions.MarkdownExtension;
import app.span.style.EmptyReplacementSpan;

/**
 * Adds encoded ids to markdown headings and hides those ids when the text is shown
 */
public final class HeadingFormatter extends MarkdownExtension
{

    /**
     * Matches an encoded heading id between two markers
     */
    public static final Pattern HEADING_PATTERN = Pattern.compile(String.format("(%1$s)(.+?)(%1$s)", "%HEADING%"));

    /**
     * @param title the title string to encode
     * @return the encoded heading id, wrapped in markers
     */
    @NonNull
    public static String encodeHeadingId(@NonNull String title)
    {
        // Emoji matches outside code are rewritten first, so the character filter below acts on
        // the replaced text.
        var replaced = EditorTextUtils.replaceOutsideCode(RegexPatterns.emojiPattern, matcher -> { Emoji emoji = Emojis.byAlias.get(matcher.group().replaceAll("^:|:$", "")); return emoji != null ? emoji.text : null; }, title);
        // Example: " Hello World. v2!" gives "hello-world-v2". The hyphen collapse is a single
        // pass, so three hyphens in a row leave two.
        replaced = replaced
                .trim()
                .replaceAll("[ .]", "-")
                .replaceAll("[^\\w\\-\\p{L}\\.]", "")
                .replaceAll("--", "-")
                .toLowerCase();
        // The markers let HEADING_PATTERN find the id again in the rendered text.
        return "%HEADING%" + replaced + "%HEADING%";
    }

    /**
     * @param encoded a text containing an encoded heading id, or a bare id
     * @param raw whether the id is taken from the first marker in the text, or wrapped in markers
     * @return the heading link
     */
    @NonNull
    public static String toHeadingLink(@NonNull String encoded, boolean raw)
    {
        // Keeps the text from the first marker on, markers included. Text without a marker throws,
        // since indexOf returns -1.
        if (raw) {
            return "heading://" + encoded.substring(encoded.indexOf("%HEADING%"));
        }
        return String.format("%1$s://%2$s%3$s%2$s", "heading", "%HEADING%", encoded);
    }

    @NonNull
    @Override
    public String processMarkdown(@NonNull String text)
    {
        var markdownHeadingMatcher = RegexPatterns.MarkdownSyntax.HEADING.pattern.matcher(text);
        StringBuffer sb = new StringBuffer();

        // Append the encoded id to each heading: `# Foo` becomes `# Foo %HEADING%foo%HEADING% `
        while (markdownHeadingMatcher.find()) {
            var content = markdownHeadingMatcher.group(3);
            // appendReplacement reads $ and backslash as group references and escapes, so the
            // heading text and id are quoted to stay literal.
            var formattedHeading = String.format("%1$s %2$s %3$s ",
                    // the heading marks
                    markdownHeadingMatcher.group(2),
                    // the heading text
                    Matcher.quoteReplacement(content),
                    // the encoded id
                    Matcher.quoteReplacement(encodeHeadingId(content)));

            markdownHeadingMatcher.appendReplacement(sb, formattedHeading);
            Timber.i("heading %s -> %s", markdownHeadingMatcher.group(), formattedHeading);
        }
        // Copies the text after the last heading; without it that text is dropped.
        markdownHeadingMatcher.appendTail(sb);

        return sb.toString();
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned spanned)
    {
        // The text must be a mutable Spannable, or this cast throws.
        var spannable = (Spannable) spanned;
        var matcher = HEADING_PATTERN.matcher(spannable.toString());

        // Offsets found in the string fit the spannable, as both hold the same characters. The
        // span covers markers and id, and its exclusive edges keep text typed next to it visible.
        while (matcher.find()) {
            // Hide the encoded heading id
            spannable.setSpan(new EmptyReplacementSpan(),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Timber.i("hide-heading-placeholder %s", matcher.group());
        }
    }
}
