/*
 * Handles touches on clickable spans in a TextView by replacing LinkMovementMethod's touch
 * handling. On ACTION_DOWN it finds the span under the finger, highlights it and, when an
 * interceptor is set, posts a delayed LongPressRunnable. ACTION_MOVE cancels that runnable once
 * the finger leaves the pressed span. ACTION_UP over the same span, with no long press fired,
 * calls dispatchLinkClick, which resolves the URL through LinkTarget and routes it to the host
 * renderer's listener by prefix. The gesture state lives in instance fields, so one instance
 * tracks one gesture at a time.
 */
package links;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.URLUtil;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;

import app.filetypes.FileExtensions;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;
import app.markdown.plugins.TextActionListener;
import app.markdown.spans.MarkdownRenderer;

import org.eu.thedoc.valbenex.R;
import timber.log.Timber;

public class LinkTouchHandler extends LinkMovementMethod {

    public static LinkTouchHandler sharedInstance;

    /**
     * Hash of the last widget that sent a touch, so auto-linking is switched off only once per new
     * widget.
     */
    public int lastViewHash;
    /**
     * Span found at ACTION_DOWN, or null when the press began off a link; null makes onTouchEvent
     * report every later event of that gesture as unhandled.
     */
    public ClickableSpan pressedSpan;
    /**
     * Reused on each touch to hold the extent of the touched line's text.
     */
    public final RectF linkBounds = new RectF();
    public LongPressRunnable pendingLongPress;
    /**
     * Set by the long-press runnable; while true, ACTION_UP sends no click and ACTION_MOVE leaves
     * the highlight alone.
     */
    public boolean longPressed;
    /**
     * Pairs highlight with removeHighlight, so only one background span is added and
     * removeHighlight does nothing when none is shown.
     */
    public boolean highlighted;

    /**
     * Long presses are scheduled only while this is non-null; returning true consumes the long
     * press instead of running the span's click.
     */
    public interface LinkInterceptor { boolean shouldIntercept(String url); }
    public LinkInterceptor interceptor;
    /**
     * When null, dispatchLinkClick skips routing and calls the span's own onClick.
     */
    public MarkdownRenderer host;

    public static final class LinkTarget {
        public String url;
        public ClickableSpan span;

        /**
         * Uses the URLSpan's URL, or else the text the span covers, so a plain ClickableSpan over
         * "[[Note]]" yields the url "[[Note]]".
         */
        public static LinkTarget fromSpan(TextView widget, ClickableSpan span) {
            Spanned spanned = (Spanned) widget.getText();
            String url = span instanceof URLSpan ? ((URLSpan) span).getURL() : spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            LinkTarget resolved = new LinkTarget();
            resolved.span = span;
            resolved.url = url;
            return resolved;
        }
    }

    // State captured when a press starts, used if it turns into a long press.
    private static final class LongPressCapture {
        final LinkTouchHandler handler;
        final TextView view;
        final ClickableSpan span;

        LongPressCapture(LinkTouchHandler handler, TextView view, ClickableSpan span) {
            this.handler = handler;
            this.view = view;
            this.span = span;
        }
    }

    public static final class LongPressRunnable implements Runnable {
        public LongPressCapture capture;

        @Override
        public final void run() {
            final LongPressCapture capture = this.capture;
            final LinkTouchHandler handler = capture.handler;
            // Set first so the following ACTION_UP does not also dispatch a click for the same
            // press.
            handler.longPressed = true;
            TextView view = capture.view;
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            handler.removeHighlight(view);
            final LinkTarget linkTarget = LinkTarget.fromSpan(view, capture.span);
            final LinkInterceptor interceptor = handler.interceptor;
            // If the interceptor accepts the URL the long press ends here; otherwise it acts as
            // the span's own click, without the prefix routing of dispatchLinkClick.
            if (interceptor != null && interceptor.shouldIntercept(linkTarget.url)) {
                return;
            }
            linkTarget.span.onClick(view);
        }
    }

    // Routes the link to the editor's listener by its kind; otherwise runs the span's own click.
    public final void dispatchLinkClick(TextView view, ClickableSpan span) {
        // The checks below run in order and the first match wins, so a url such as "#x" is always
        // a tag even though it contains no "://".
        LinkTarget resolved = LinkTarget.fromSpan(view, span);
        MarkdownRenderer clickHandler = host;
        if (clickHandler != null) {
            String url = resolved.url;
            TextActionListener listener = clickHandler.parserConfig;
            Timber.i("setOnLinkClickListener", new Object[0]);
            // With no listener the message is logged and control falls through to the span's own
            // onClick.
            if (listener == null) {
                Timber.w("mLinkListener null");
            } else {
                Timber.i("url %s", url);
                // When the url matches the LINK pattern and its second group is present, that
                // group replaces the url for every check below.
                Matcher matcher = RegexPatterns.MarkdownSyntax.LINK.pattern.matcher(url);
                if (matcher.find()) {
                    String target = matcher.group(2);
                    if (target != null) {
                        Timber.i("> %s", target);
                        url = target;
                    }
                }
                if (url.startsWith("[[") && url.endsWith("]]")) {
                    listener.onTextAction(url, "inline_url");
                    return;
                }
                if (url.startsWith("#")) {
                    listener.onTextAction(url, "tag");
                    return;
                }
                if (url.startsWith("@")) {
                    listener.onTextAction(url, "author");
                    return;
                }
                if (url.startsWith("app://")) {
                    listener.onTextAction(url, "app_url");
                    return;
                }
                if (url.startsWith("content://") || url.startsWith("file://")) {
                    Charset charset = StandardCharsets.UTF_8;
                    if (DocumentFiles.endsWithAny(url, RegexPatterns.imageExtensions)) {
                        listener.onTextAction(url, "image");
                        return;
                    }
                }
                if (url.startsWith("content://") || url.startsWith("file://")) {
                    Charset charset = StandardCharsets.UTF_8;
                    if (DocumentFiles.endsWithAny(url, new String[]{ArchiveFormat.PDF.extension})) {
                        listener.onTextAction(url, "pdf");
                        return;
                    }
                }
                if (url.startsWith("footnote://")) {
                    String footnote = url.substring(11);
                    listener.onTextAction(footnote, "footnote");
                    return;
                }
                if (url.startsWith("heading://")) {
                    String heading = url.substring(10);
                    listener.onTextAction(heading, "heading");
                    return;
                }
                if (url.startsWith("details://")) {
                    listener.onTextAction(url, "html-tag-detail");
                    return;
                }
                // A url with no scheme separator is treated as a local reference: a non-empty
                // extension outside the note extensions gives file_instant, anything else
                // inline_url.
                if (!url.contains("://")) {
                    if (!DocumentFiles.getExtension(url).isEmpty() && !DocumentFiles.endsWithAny(url, FileExtensions.NOTE_EXTENSIONS)) {
                        listener.onTextAction(url, "file_instant");
                        return;
                    }
                    listener.onTextAction(url, "inline_url");
                    return;
                }
                // URLUtil.isNetworkUrl accepts http and https; getExtension's result is prefixed
                // with a dot before matching the image extensions.
                if (URLUtil.isNetworkUrl(url)) {
                    if (DocumentFiles.endsWithAny("." + DocumentFiles.getExtension(url), RegexPatterns.imageExtensions)) {
                        listener.onTextAction(url, "image");
                        return;
                    }
                    listener.onTextAction(url, "network");
                    return;
                }
                if (url.startsWith("icon://")) {
                    listener.onTextAction(url, "icon");
                    return;
                }
            }
        }
        resolved.span.onClick(view);
    }

    /**
     * Turns the touch point into layout coordinates by removing padding and adding scroll (x 50
     * with padding 16 and scrollX 0 gives 34), then returns the first ClickableSpan at that
     * offset. It returns null when the point lies outside the line's drawn text, so a tap in blank
     * space past the line's end hits no link.
     */
    public final ClickableSpan findClickableSpan(TextView view, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();

        x += view.getScrollX();
        y += view.getScrollY();

        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        linkBounds.left = layout.getLineLeft(line);
        linkBounds.top = layout.getLineTop(line);
        linkBounds.right = linkBounds.left + layout.getLineWidth(line);
        linkBounds.bottom = layout.getLineBottom(line);
        if (linkBounds.contains(x, y)) {
            // A zero-length query range also returns spans that start or end exactly at off.
            for (Object span : spannable.getSpans(off, off, ClickableSpan.class)) {
                if (span instanceof ClickableSpan) {
                    return (ClickableSpan) span;
                }
            }
        }
        return null;
    }

    /**
     * Colours the span with the view's highlight colour and selects its text. The
     * BackgroundColorSpan is stored in a view tag so removeHighlight can find it; while a
     * highlight is shown, further calls do nothing.
     */
    public final void highlight(TextView view, ClickableSpan span, Spannable spannable) {
        if (highlighted) return;
        highlighted = true;
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        BackgroundColorSpan bg = new BackgroundColorSpan(view.getHighlightColor());
        spannable.setSpan(bg, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setTag(R.id.bettermovementmethod_highlight_background_span, bg);
        Selection.setSelection(spannable, start, end);
    }

    public final void removeHighlight(TextView view) {
        if (!highlighted) return;
        highlighted = false;
        Spannable spannable = (Spannable) view.getText();
        // Reads back the span stored by highlight; the highlighted flag ensures a tag was set
        // before this runs.
        BackgroundColorSpan bg = (BackgroundColorSpan) view.getTag(R.id.bettermovementmethod_highlight_background_span);
        spannable.removeSpan(bg);
        Selection.removeSelection(spannable);
    }

        /**
         * Returns true for DOWN, MOVE and UP only when the gesture began on a link, so touches
         * elsewhere reach the view's normal handling; CANCEL and other actions always return
         * false.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (lastViewHash != widget.hashCode()) {
                lastViewHash = widget.hashCode();
                // An auto-link mask would make the TextView add its own link spans to the text, so
                // it is cleared for each new widget.
                widget.setAutoLinkMask(0);
            }

            // The span is looked up for every event, but pressedSpan changes only on DOWN, so
            // later events compare against the span pressed first.
            ClickableSpan span = this.findClickableSpan(widget, buffer, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = span;
            }

            boolean spanActive = this.pressedSpan != null;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (span != null) {
                        this.highlight(widget, span, buffer);
                    }

                    if (spanActive && this.interceptor != null) {
                        pendingLongPress = new LongPressRunnable();
                        pendingLongPress.capture = new LongPressCapture(this, widget, span);
                        // The runnable fires after the system long-press timeout unless MOVE, UP
                        // or CANCEL removes it first.
                        widget.postDelayed(this.pendingLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                    return spanActive;

                case MotionEvent.ACTION_MOVE:
                    // Leaving the pressed span cancels the long press for good; coming back onto
                    // the span does not post it again.
                    if (span != this.pressedSpan && this.pendingLongPress != null) {
                        widget.removeCallbacks(this.pendingLongPress);
                        this.pendingLongPress = null;
                    }

                    if (!this.longPressed) {
                        if (span != null) {
                            this.highlight(widget, span, buffer);
                        } else {
                            this.removeHighlight(widget);
                        }

                    }
                    return spanActive;

                case MotionEvent.ACTION_UP:
                    // A click needs the finger to lift over the same span it went down on and no
                    // long press to have fired.
                    if (!this.longPressed && spanActive && span == this.pressedSpan) {
                        this.dispatchLinkClick(widget, span);
                    }


                    // Clearing the flags and the pending runnable here makes the next gesture
                    // start fresh.
                    this.longPressed = false;
                    this.pressedSpan = null;
                    this.removeHighlight(widget);

                    if (this.pendingLongPress != null) {
                        widget.removeCallbacks(this.pendingLongPress);
                        this.pendingLongPress = null;
                    }
                    return spanActive;

                case MotionEvent.ACTION_CANCEL:
                    this.longPressed = false;
                    this.pressedSpan = null;
                    this.removeHighlight(widget);

                    if (this.pendingLongPress != null) {
                        widget.removeCallbacks(this.pendingLongPress);
                        this.pendingLongPress = null;
                    }
                    return false;

                default:
                    return false;
            }
    }
}
