/*
 * Renders spoiler syntax in two stages. processMarkdown rewrites each spoiler-syntax match in the
 * markdown into text wrapped in %SPOILER% markers. beforeSetText finds those markers in the
 * rendered text, then attaches a clickable SpoilerSpan over each spoiler and spans that hide the
 * two markers.
 */
package spoiler;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import extensions.MarkdownExtension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;


import app.span.style.EmptyReplacementSpan;

public final class SpoilerFormatter extends MarkdownExtension {

    public final String color;

    public SpoilerFormatter(String color) {

        this.color = color;

    }

    @Override
    public final String processMarkdown(String markdown) {

        // Only group 2 of the syntax match is kept between the markers.
        return EditorTextUtils.replaceOutsideCode(RegexPatterns.MarkdownSyntax.SPOILER.pattern, matcher -> "%SPOILER%" + matcher.group(2) + "%SPOILER%", markdown);

    }

    /**
     * The lazy .+? pairs each opening marker with the next one, and because . skips line breaks a
     * spoiler cannot span lines.
     */
    public static final Pattern SPOILER_PATTERN = Pattern.compile("(%SPOILER%)(.+?)(%SPOILER%)");

    @Override
    public final void beforeSetText(TextView tv, Spanned markdown) {

        // The cast requires the rendered text to be a Spannable.
        Spannable sb = (Spannable) markdown;
        String input = sb.toString();

        Matcher matcher = SPOILER_PATTERN.matcher(input);

        while (matcher.find()) {

            // For "a %SPOILER%x%SPOILER%", the spoiler span covers 2 to 21 and the marker spans
            // cover 2 to 11 and 12 to 21, leaving x visible.
            sb.setSpan(new SpoilerSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new EmptyReplacementSpan(), matcher.start(1), matcher.end(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new EmptyReplacementSpan(), matcher.start(3), matcher.end(3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

    }

}
