package app.ui.support;

import timber.log.Timber;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.widgets.CustomTextView;


/**
 * Gesture handler that reports taps and flings to its listener and handles pinch-zoom.
 *
 * <h3>Gestures handled</h3>
 * <ul>
 *   <li>Single-tap</li>
 *   <li>Double-tap</li>
 *   <li>Horizontal fling (left / right swipe)</li>
 *   <li>Pinch-zoom: scales {@link CustomTextView} text size</li>
 * </ul>
 */
public final class NoteGestureHandler {

    /** Receiver of the recognized gestures. */
    public interface NoteGestureListener {
    }

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public final String noteId;
    public final int touchSlop;
    public final int minFlingVelocity;

    /**
     * When set, this must be a NoteEditFragment: every handler casts it, so any other
     * implementation throws ClassCastException. While it is null, no gesture is consumed.
     */
    @Nullable
    public NoteGestureListener listener;

    public NoteGestureHandler(@NonNull Context context, @NonNull String noteId) {
        this.noteId = noteId;
        this.gestureDetector = new GestureDetector(context, new TapFlingListener());
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomListener());

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Both thresholds are twice the platform values, so a fling must travel farther and move
        // faster than the system minimum before it counts.
        this.touchSlop = 2 * vc.getScaledTouchSlop();
        this.minFlingVelocity = 2 * vc.getScaledMinimumFlingVelocity();
    }

    public final class TapFlingListener extends GestureDetector.SimpleOnGestureListener {
        /** The listener's answer to the current double tap, returned for each of its events. */
        public boolean doubleTapHandled;

        /**
         * The detector calls this for each event of the second tap (down, moves and up); only the
         * down event is reported, so the listener gets one double-tap report per gesture, and the
         * later events are consumed as that report was.
         */
        @Override
        public boolean onDoubleTapEvent(final MotionEvent e) {
            Timber.i("onDoubleTapEvent", new Object[0]);
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                doubleTapHandled = listener != null && ((NoteEditFragment) listener).onGesture("double-tap", noteId);
            }
            return doubleTapHandled;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float vx, final float vy) {
            Timber.i("onFling", new Object[0]);
            // e1 can be null when the detector never saw the initial down event.
            if (e1 == null || listener == null) return false;
            float distX = e2.getX() - e1.getX();
            float distY = e2.getY() - e1.getY();
            // The fling counts as horizontal when horizontal travel is more than half the
            // vertical: dx 50, dy 90 passes (100 > 90); dx 40, dy 90 does not.
            if (Math.abs(distX) * 2 > Math.abs(distY)
                    && Math.abs(distX) > touchSlop
                    && Math.abs(vx) > minFlingVelocity) {
                if (distX > 0) {
                    return ((NoteEditFragment) listener).onGesture("right", noteId);
                } else {
                    return ((NoteEditFragment) listener).onGesture("left", noteId);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            Timber.i("onSingleTapUp", new Object[0]);
            return listener != null && ((NoteEditFragment) listener).onGesture("single-tap", noteId);
        }
    }

    public final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            if (listener == null) return false;
            float scaleFactor = detector.getScaleFactor();
            NoteEditFragment fragment = (NoteEditFragment) listener;
            // Zoom applies only to the handler whose id is "custom-text-view". For any other id
            // the scale event is not consumed.
            if (noteId.equals("custom-text-view")) {
                // Text size follows the square root of the scale factor, kept between 12 and 120 px.
                CustomTextView view = fragment.customTextView;
                // Example: a factor of 1.21 gives a multiplier of 1.1, so a 20 px size becomes 22
                // px.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Math.max(12.0F, Math.min(view.getTextSize() * (float) Math.sqrt(scaleFactor), 120.0F)));
                return true;
            }
            return false;
        }
    }
}
