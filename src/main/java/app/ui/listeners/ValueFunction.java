/*
 * Maps each input to a value picked by kind, as listed above apply. Every branch calls a method on
 * t, so a null input throws NullPointerException.
 */
package app.ui.listeners;

import java.util.function.Function;

import app.markdown.editor.RegexPatterns;

public final class ValueFunction implements Function {
    public final int kind;


    public ValueFunction(int kind) {
        this.kind = kind;
    }

    // 0: last path segment, 1: runtime class, otherwise: text without unordered list markers
    public final Object apply(Object t) {
        switch (kind) {
            case 0:
                // For example, "refs/lib/main.bib" gives "main.bib"; with no slash, lastIndexOf
                // returns -1 and the whole string is kept.
                return t.toString().substring(t.toString().lastIndexOf("/") + 1);
            case 1:
                return t.getClass();
            default:
                return t.toString().replaceAll(RegexPatterns.MarkdownSyntax.LIST_UNORDERED_WITH_SPACE.regex, "");
        }
    }
}
