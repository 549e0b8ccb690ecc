/*
 * A ScrollView that lets the user drag the scrollbar thumb along one edge, and that holds back
 * automatic scroll-into-view while a focused Editor has auto-scroll turned off. onAttachedToWindow
 * sets the width of the edge strip and which side it is on. onInterceptTouchEvent checks on
 * ACTION_DOWN whether the touch lands on the thumb and sets dragging. onTouchEvent then turns MOVE
 * positions into scroll offsets and clears dragging on UP or CANCEL, so the dragging flag is
 * shared state between the two touch methods.
 */
package org.eu.thedoc.valbenex.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.eu.thedoc.valbenex.widgets.editor.Editor;

@SuppressLint("ClickableViewAccessibility")
public class CustomScrollView extends ScrollView {

    public int thumbHeight, edgeWidth;
    public boolean dragging = false, isLtr = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (!isEnabled())
            return 0;
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (!activity.isFinishing()) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus instanceof Editor && currentFocus.hasFocus()) {
                    int d = super.computeScrollDeltaToGetChildRectOnScreen(rect);
                    Editor ed = (Editor) currentFocus;
                    Rect r = new Rect();
                    currentFocus.getLocalVisibleRect(r);
                    if (!ed.autoScrollEnabled) {
                        return 0;
                    }
                    // A delta whose size equals how far the editor's top is clipped (r.top from
                    // getLocalVisibleRect) is dropped, unless the selection starts at offset 0.
                    if (Math.abs(d) == r.top && ed.getSelectionStart() != 0)
                        return 0;
                    return d;
                }
            }
        }
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        setSmoothScrollingEnabled(true);
        // isLtr decides which side holds the drag strip: the right edge in LTR, the left edge in
        // RTL.
        isLtr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;

        // The strip is half the scrollbar width times density; for example width 10 at density 2.0
        // gives 10 px.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // width of the touch area along the scrollbar edge
        int scrollbarWidth = (int) (getVerticalScrollbarWidth() * 0.5 * metrics.density);
        edgeWidth = scrollbarWidth;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled())
            return false;
        // Once dragging, every event is intercepted, so the child gets nothing more from that
        // gesture.
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if ((isLtr && getWidth() - edgeWidth < ev.getX()) || (!isLtr && edgeWidth > ev.getX())) {
                    // start dragging the scrollbar thumb when the touch lands near it
                    thumbHeight = (int) ((float) computeVerticalScrollExtent() * getHeight() / computeVerticalScrollRange());
                    // The thumb height is extent/range times view height, with a floor of
                    // height/8. For example, extent 1000, range 8000 and height 1000 give 125;
                    // with range 20000 the result of 50 is raised to 125.
                    thumbHeight = thumbHeight < getHeight() / 8 ? getHeight() / 8 : thumbHeight;
                    awakenScrollBars();
                    float top = (float) computeVerticalScrollOffset() / computeVerticalScrollRange() * getHeight();
                    float vDiff = Math.abs(ev.getY() - top);
                    // Only a touch within one thumb height of the thumb top starts a drag, but any
                    // touch in the strip is still consumed by returning true.
                    if (vDiff < thumbHeight) {
                        dragging = true;
                    }
                    return true;
                }
            }
        } else {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Clearing dragging before the MOVE check lets the final UP or CANCEL go to the default
        // handling.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        if (dragging && action == MotionEvent.ACTION_MOVE) {
            // The finger y, centred on the thumb, is mapped over the track (height - thumbHeight)
            // onto the scrollable span (range - extent). With height 1000, thumb 125, y 500, range
            // 8000 and extent 1000 this gives (500-62)/875*7000 = 3504.
            int sc = (int) ((ev.getY() - thumbHeight / 2) / (getHeight() - thumbHeight) * (computeVerticalScrollRange() - computeVerticalScrollExtent()));
            smoothScrollTo(0, sc);
            return true;
        }

        return super.onTouchEvent(ev);
    }
}
