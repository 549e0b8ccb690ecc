/*
 * Lays out a swipe-to-reveal row and drives it with a ViewDragHelper. Measuring stacks the
 * children on top of each other. Layout puts the main view at the closed spot or the open spot,
 * according to the last open or close call. Touch events go to the drag helper unless drag is
 * locked or aborted. Releasing a drag calls open or close with animation, and computeScroll runs
 * the settle frames. State changes reach the single DragStateChangeListener, and only when the
 * value really changes.
 */
package org.eu.thedoc.basemodule.screens.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row of two children: the first (secondary) view lies behind, at the left edge; the second
 * (main) view lies in front and slides right to reveal the secondary view. Drag states: 0 closed,
 * 1 closing, 2 open, 3 opening, 4 dragging.
 */
public class SwipeRevealLayout extends ViewGroup {

    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    /**
     * Owns the drag and the settle animation of the main view; it is created in the constructor
     * with DragCallback.
     */
    public final ViewDragHelper dragHelper;
    /** Number of layout passes done so far. */
    public int layoutCount;
    /** Set to stop a drag in progress; the next touch-down clears it. */
    public boolean aborted;
    /**
     * While true, touches are neither intercepted nor captured, so the row stays where it is.
     */
    public boolean lockDrag;
    /**
     * Remembers the last open or close request, so every layout pass places the main view there.
     */
    public boolean isOpenBeforeInit;
    public int state = STATE_CLOSE;
    public int lastLeft;
    public DragStateChangeListener dragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    /**
     * The main view is the last child. With no children getChildAt(-1) returns null, which
     * moveMainTo checks for.
     */
    public View getMainView() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * With a single child there is no secondary view, and that child is the main view.
     */
    public View getSecondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /**
     * The main view's left edge when open. For example, left padding 8 and secondary width 120
     * give 128.
     */
    private int openLeft() {
        View secondary = getSecondaryView();
        return getPaddingLeft() + (secondary == null ? 0 : secondary.getWidth());
    }

    public void open(boolean animation) {
        isOpenBeforeInit = true;
        aborted = false;
        moveMainTo(openLeft(), animation, STATE_OPEN);
    }

    public void close(boolean animation) {
        isOpenBeforeInit = false;
        aborted = false;
        moveMainTo(getPaddingLeft(), animation, STATE_CLOSE);
    }

    /**
     * Animation runs only after the first layout, because before that the views have no positions
     * to slide from; until then the main view is simply offset to the target.
     */
    private void moveMainTo(int left, boolean animation, int finalState) {
        View main = getMainView();
        if (main == null) {
            return;
        }
        if (animation && layoutCount > 0) {
            setState(finalState == STATE_OPEN ? STATE_OPENING : STATE_CLOSING);
            // The slide moves forward only through computeScroll, so a frame is requested right
            // after starting it.
            dragHelper.smoothSlideViewTo(main, left, main.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Any settle in progress is stopped first, so it cannot move the view after this jump.
            dragHelper.abort();
            main.offsetLeftAndRight(left - main.getLeft());
            setState(finalState);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (dragStateChangeListener != null) {
                dragStateChangeListener.onDragStateChanged(newState);
            }
        }
    }

    /**
     * The children overlap, so the row is as wide and as tall as its largest child, plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The secondary view always sits at the left padding. Only the main view's left edge depends
     * on the open state.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        View secondary = getSecondaryView();
        if (secondary != null) {
            secondary.layout(getPaddingLeft(), top, getPaddingLeft() + secondary.getMeasuredWidth(),
                    top + secondary.getMeasuredHeight());
        }
        View main = getMainView();
        if (main != null) {
            int left = isOpenBeforeInit ? openLeft() : getPaddingLeft();
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        layoutCount++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return false;
        }
        // A new touch-down clears any earlier abort, so each gesture starts able to drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            aborted = false;
        }
        return !aborted && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || aborted) {
            return super.onTouchEvent(ev);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the slide is still moving. When it ends, the helper goes idle and
        // onViewDragStateChanged sets the final state.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            aborted = false;
            return !lockDrag && child == getMainView();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the main view between closed and open. With padding 8 and open at 128, a left
            // of 200 becomes 128 and a left of 0 becomes 8.
            return Math.max(getPaddingLeft(), Math.min(left, openLeft()));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // With no secondary view the range is 0, so the helper never starts a horizontal drag.
            return openLeft() - getPaddingLeft();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // For example, (8 + 128) / 2 = 68. Released at 70 with no speed, the row opens. Any
            // rightward fling opens it and any leftward fling closes it, wherever it is.
            int middle = (getPaddingLeft() + openLeft()) / 2;
            if (xvel > 0 || (xvel == 0 && releasedChild.getLeft() > middle)) {
                open(true);
            } else {
                close(true);
            }
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setState(STATE_DRAGGING);
            } else if (dragState == ViewDragHelper.STATE_IDLE) {
                View main = getMainView();
                // Counts as closed only when exactly at the left padding; any other resting
                // position counts as open.
                setState(main != null && main.getLeft() == getPaddingLeft() ? STATE_CLOSE : STATE_OPEN);
            }
        }
    }
}
