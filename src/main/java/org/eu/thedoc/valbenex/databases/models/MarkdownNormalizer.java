/*
 * Rewrites one Markdown line into a numbered list item, or returns a MediaTypes value's field,
 * depending on the kind fixed at construction. apply(Object) dispatches on kind. The String path
 * tries four patterns in a fixed order and otherwise prefixes the trimmed line.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.function.Function;
import java.util.regex.Matcher;

import app.markdown.editor.RegexPatterns.MarkdownSyntax;

public final class MarkdownNormalizer implements Function {
    public final int kind;

    public MarkdownNormalizer(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 expects a MediaTypes and any other kind a String; any other argument type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return apply((MediaTypes) obj);
            default:
                return apply((String) obj);
        }
    }

    Object apply(MediaTypes _r) {
        return _r.value;
    }

    // Turns a heading, task, bullet or quote line into a numbered list item.
    String apply(String note) {
        String result;
        if (note != null && !note.isEmpty()) {
            Matcher headRegex = MarkdownSyntax.HEADING.pattern.matcher(note);
            Matcher taskRegex = MarkdownSyntax.TASK.pattern.matcher(note);
            Matcher listRegex = MarkdownSyntax.LIST_UNORDERED_WITH_TEXT.pattern.matcher(note);
            Matcher quoteRegex = MarkdownSyntax.QUOTATION.pattern.matcher(note);
            // The order is task, heading, unordered list, then quote, and only the first pattern
            // that matches rewrites the line. Java reads "$11" as group 11 only if the pattern has
            // that many groups; otherwise it reads group 1 followed by a literal "1".
            if (taskRegex.find()) {
                result = taskRegex.replaceAll("$11. $3");
            } else {
                String note2 = "1. $3";
                if (headRegex.find()) {
                    result = headRegex.replaceAll(note2);
                } else {
                    if (listRegex.find()) {
                        result = listRegex.replaceAll("$21. $5");
                    } else {
                        if (quoteRegex.find()) {
                            note2 = quoteRegex.replaceAll("1. $1");
                        } else {
                            // No pattern matched, so "  buy milk " becomes "1. buy milk".
                            note2 = "1. " + note.trim();
                        }
                        result = note2;
                    }
                }
            }
        } else {
            result = "";
        }
        return result;
    }
}
