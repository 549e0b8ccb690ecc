/*
 * Text view with debounced in-text search and match highlighting. search() stores the query, start
 * offset and auto-scroll flag, then runs one of two debounced tasks that call findMatch. findMatch
 * highlights occurrences, looks for the next or previous match, scrolls parentScrollView to the
 * match's line and reports the offset to the listener. Highlights are ColorsSpan spans; each
 * change rebuilds a SpannableString and posts setText. Touches go to a NoteGestureHandler, and
 * when zoom is on, two-finger events go to its scale detector.
 */
package org.eu.thedoc.valbenex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.support.NoteGestureHandler;

import timber.log.Timber;

import app.span.style.ColorsSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DelayedRunnable;
import app.markdown.editor.EditorTextUtils;

public class CustomTextView extends AppCompatTextView {
    public static final int DEFAULT_INDEX = 0;

    public interface SearchListener {
        void onSearchResult(int index);
    }

    public String query = "";
    public int searchIndex = DEFAULT_INDEX;
    public SearchListener listener;
    public ScrollView parentScrollView;
    public boolean zoomEnabled;
    public String highlightColor;
    public String highlightColorForeground;
    public Handler handler;
    /**
     * handler is assigned inside this initializer and reused by searchBackDebounced below; field
     * initializers run top to bottom, so this one must stay first or the second task would get a
     * null handler.
     */
    public final DelayedRunnable searchDebounced = AndroidUtils.postDelayedTask(handler = new Handler(Looper.getMainLooper()), 350, () -> {
        findMatch(false);
    });
    public final DelayedRunnable searchBackDebounced = AndroidUtils.postDelayedTask(handler, 350, () -> {
        findMatch(true);
    });
    public boolean autoScroll = true;
    public boolean saveState = true;
    /**
     * getContext() works here because field initializers run after the super constructor has set
     * the context.
     */
    public final NoteGestureHandler gestures = new NoteGestureHandler(getContext(), "custom-text-view");

    public CustomTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void setTextSpannable(SpannableString ssb) {
        // setText is posted, so the text changes after the current call returns; posts run in
        // order, which lets a later highlight post win over an earlier clear.
        post(() -> setText(ssb));
    }

    public final void highlightOccurrences(String inputText) {
        if (EditorTextUtils.isBlank(inputText)) return;

        Timber.d(".highlightTextOccurrences %s", inputText);
        // The clear posts unhighlighted text first, and the highlighted text posted at the end of
        // this method lands after it.
        clearHighlights();

        SpannableString ssb = new SpannableString(getText());
        Map<Integer, Integer> occurrences = new LinkedHashMap<>();

        // LITERAL matches the query as plain text, not as a regex, with Unicode case-insensitive
        // matching.
        Pattern pattern = Pattern.compile(inputText, Pattern.CASE_INSENSITIVE | Pattern.LITERAL | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(getText());

        while (matcher.find()) {
            // Keys are match start offsets kept in find order, which is ascending.
            occurrences.put(matcher.start(), matcher.end());
        }
        // only highlight the occurrences around the current match
        List<Integer> keys = new ArrayList<>(occurrences.keySet());
        // If searchIndex is not a match start, indexOf gives -1, so the window becomes matches 0
        // to 48. A current match at position 120 highlights positions 70 to 169.
        int currentIndex = keys.indexOf(searchIndex);
        int start = Math.max(currentIndex - 50, 0);
        int end = Math.min(currentIndex + 50, keys.size());
        List<Integer> subset = keys.subList(start, end);

        for (int startIndex : subset) {
            int endIndex = occurrences.get(startIndex);
            // A span is added only when both color strings are non-empty, and both are parsed by
            // Color.parseColor for each occurrence.
            if (this.highlightColor.isEmpty()) {
                Timber.w("highlightColor empty");
            } else if (highlightColorForeground.isEmpty()) {
                Timber.w("highlightColorForeground empty");
            } else {
                ColorsSpan span = new ColorsSpan();
                span.backgroundColor = Color.parseColor(this.highlightColor);
                span.textColor = Color.parseColor(highlightColorForeground);

                ssb.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setTextSpannable(ssb);
    }

    public final void clearHighlights() {
        SpannableString ssb = new SpannableString(getText());
        // Only ColorsSpan spans are removed; any other spans on the text stay.
        ColorsSpan[] spans = ssb.getSpans(0, ssb.length(), ColorsSpan.class);
        for (ColorsSpan span : spans) {
            ssb.removeSpan(span);
        }
        setTextSpannable(ssb);
    }

    public final void search(String queryText, int index, boolean autoScroll, boolean backdist) {
        // The fields are set at once, so a second call before the debounced task fires replaces
        // the query and index it will use.
        this.query = queryText;
        this.searchIndex = index;
        this.autoScroll = autoScroll;
        if (backdist)
            searchBackDebounced.run();
        else searchDebounced.run();
    }

    /**
     * A forward search starts after searchIndex and a backward one before it. When nothing is
     * found and searchIndex is 0 or above, it wraps once to the other end. The listener receives
     * the match offset, -1 for no match, or 0 for a blank query.
     */
    public final void findMatch(boolean backdist) {
        if (EditorTextUtils.isBlank(query)) {
            if (listener != null) {
                listener.onSearchResult(0);
            }
            clearHighlights();
            return;
        }
        Timber.d(".query %s .searchIndex %s .prev %s", query, searchIndex, backdist);
        highlightOccurrences(query);
        // Both strings are lowercased with Locale.ROOT so that indexOf ignores case, like the
        // highlight pattern.
        String text = getText().toString().toLowerCase(Locale.ROOT);
        String goal = query.toLowerCase(Locale.ROOT);

        int index;
        if (backdist) {
            // With searchIndex 0 the start position is -1, so lastIndexOf finds nothing and the
            // search wraps to the end.
            index = text.lastIndexOf(goal, searchIndex - 1);
            if (index == -1 && searchIndex >= 0) {
                index = text.lastIndexOf(goal);
            }
        } else {
            // For example, with text "abcabc" and goal "bc", searchIndex 1 searches from 2 and
            // finds 4. searchIndex 4 searches from 5, finds nothing and wraps to 1. A negative
            // searchIndex never wraps.
            index = text.indexOf(goal, searchIndex + 1);
            if (index == -1 && searchIndex >= 0) {
                index = text.indexOf(goal);
            }
        }
        Timber.i(".index %s", index);

        if (index >= 0) {
            Layout l = getLayout();
            if (getLayout() != null && parentScrollView != null) {
                // The view scrolls to the top of the line holding the offset that
                // EditorTextUtils.lineStart returns for the match, in this view's layout
                // coordinates.
                int offset = EditorTextUtils.lineStart(index, getText());
                int line = l.getLineForOffset(offset);
                int top = getLayout().getLineTop(line);
                parentScrollView.post(() -> parentScrollView.smoothScrollTo(0, top));
            }
            if (autoScroll)
                postDelayed(this::clearHighlights, 2000);
        } else {
            Timber.d(".query %s .text \n%s", goal, text);
        }
        if (this.listener != null) {
            this.listener.onSearchResult(index);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler = null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With two fingers and zoom on, the parent is stopped from intercepting so the pinch
        // reaches the scale detector. If the detector handles the event, super.onTouchEvent is
        // skipped because || short-circuits. Any other pointer count lets the parent intercept
        // again.
        if (zoomEnabled && parentScrollView != null) {
            if (event.getPointerCount() == 2) {
                parentScrollView.requestDisallowInterceptTouchEvent(true);
                return gestures.scaleDetector.onTouchEvent(event) || super.onTouchEvent(event);
            } else {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        boolean handled = gestures.gestureDetector.onTouchEvent(event);
        // The non-short-circuit | makes super.onTouchEvent run even when the gesture detector has
        // handled the event.
        return super.onTouchEvent(event) | handled;
    }

    public void setGestureListener(NoteGestureHandler.NoteGestureListener listener) {
        gestures.listener = listener;
    }

    public void setZoom(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setParent(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setHighlightColorForeground(String highlightColorForeground) {
        this.highlightColorForeground = highlightColorForeground;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The parent state is always built; returning null when saveState is off means nothing is
        // restored.
        Parcelable superState = super.onSaveInstanceState();
        if (!saveState)
            return null;
        return superState;
    }

    public void setSaveInstanceState(boolean saving) {
        saveState = saving;
    }
}
