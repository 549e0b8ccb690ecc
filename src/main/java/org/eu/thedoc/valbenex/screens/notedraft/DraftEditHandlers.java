/*
 * Three markwon-editor handlers restyle the editable text as it is edited. Each registers a
 * factory for its span type with PersistedSpans, and is then called with each span of that type
 * found in the parsed markdown, placing a span from PersistedSpans onto the editable.
 * Strikethrough and Code locate the marked range by its delimiters through the shared helper;
 * BlockQuote takes the parsed span's own range. Code and BlockQuote build spans from the theme
 * stored in init, so init must run before their factories are used.
 */
package org.eu.thedoc.valbenex.screens.notedraft;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import androidx.annotation.NonNull;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.editor.AbstractEditHandler;
import io.noties.markwon.editor.MarkwonEditorUtils;
import io.noties.markwon.editor.PersistedSpans;

/**
 * Live highlighting in the draft editor for the marks markwon-editor has no handler for:
 * strikethrough, inline code and block quotes.
 */
public final class DraftEditHandlers {

    private DraftEditHandlers() {
    }

    /**
     * Searches input from spanStart for text enclosed by the delimiter and spans the match. When
     * no match is found nothing is set, so an unclosed mark such as a lone "~~" stays unstyled.
     */
    private static void markDelimited(PersistedSpans spans, Editable editable, String input, int spanStart,
                                      String delimiter, Class<?> type) {
        MarkwonEditorUtils.Match match = MarkwonEditorUtils.findDelimited(input, spanStart, delimiter);
        if (match != null) {
            // Exclusive on both sides, so text typed just before or after the match does not join
            // the span.
            editable.setSpan(spans.get(type), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static final class Strikethrough extends AbstractEditHandler<StrikethroughSpan> {
        @Override
        public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
            builder.persistSpan(StrikethroughSpan.class, StrikethroughSpan::new);
        }

        @Override
        public void handleMarkdownSpan(@NonNull PersistedSpans spans, @NonNull Editable editable, @NonNull String input,
                                       @NonNull StrikethroughSpan span, int spanStart, int spanTextLength) {
            markDelimited(spans, editable, input, spanStart, "~~", StrikethroughSpan.class);
        }

        @NonNull
        @Override
        public Class<StrikethroughSpan> markdownSpanType() {
            // This type decides which parsed spans are routed to handleMarkdownSpan.
            return StrikethroughSpan.class;
        }
    }

    public static final class Code extends AbstractEditHandler<CodeSpan> {
        private MarkwonTheme theme;

        @Override
        public void init(@NonNull Markwon markwon) {
            theme = markwon.configuration().theme();
        }

        @Override
        public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
            // The lambda reads theme when a span is made, not when it is registered; before init
            // it would pass null.
            builder.persistSpan(CodeSpan.class, () -> new CodeSpan(theme));
        }

        @Override
        public void handleMarkdownSpan(@NonNull PersistedSpans spans, @NonNull Editable editable, @NonNull String input,
                                       @NonNull CodeSpan span, int spanStart, int spanTextLength) {
            markDelimited(spans, editable, input, spanStart, "`", CodeSpan.class);
        }

        @NonNull
        @Override
        public Class<CodeSpan> markdownSpanType() {
            return CodeSpan.class;
        }
    }

    public static final class BlockQuote extends AbstractEditHandler<BlockQuoteSpan> {
        private MarkwonTheme theme;

        @Override
        public void init(@NonNull Markwon markwon) {
            theme = markwon.configuration().theme();
        }

        @Override
        public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
            builder.persistSpan(BlockQuoteSpan.class, () -> new BlockQuoteSpan(theme));
        }

        @Override
        public void handleMarkdownSpan(@NonNull PersistedSpans spans, @NonNull Editable editable, @NonNull String input,
                                       @NonNull BlockQuoteSpan span, int spanStart, int spanTextLength) {
            // Uses the parsed span's start and length as they are, with no delimiter search.
            editable.setSpan(spans.get(BlockQuoteSpan.class), spanStart, spanStart + spanTextLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @NonNull
        @Override
        public Class<BlockQuoteSpan> markdownSpanType() {
            return BlockQuoteSpan.class;
        }
    }
}
