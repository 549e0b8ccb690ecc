/*
 * Watches touches on a RecyclerView for a rightward fling and opens the navigation drawer of the
 * attached NoteListFragment. A GestureDetector built in the constructor receives every event
 * through onInterceptTouchEvent. Its onFling callback decides whether to open the drawer, and that
 * result decides whether the list loses the gesture.
 */
package org.eu.thedoc.valbenex.screens.noteslist.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class DrawerSwipeListener implements RecyclerView.OnItemTouchListener {

    /**
     * Must be assigned after construction. While it is null, a fling that meets the thresholds
     * still returns false and the list keeps the touch.
     */
    public NoteListFragment fragment;
    public final GestureDetector gestureDetector;

    /**
     * Only flings are handled. Because onInterceptTouchEvent returns the detector's result, a qualifying fling
     * intercepts the touch stream from the list.
     */
    public DrawerSwipeListener(RecyclerView recyclerView) {
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
                // Example: a swipe from x=100 to x=300 (delta 200), with y drifting 40 and
                // velocity 900, opens the drawer. The same swipe with y drift 80 does not.
                float deltaX = endEvent.getX() - startEvent.getX();
                float abs = Math.abs(endEvent.getY() - startEvent.getY());
                // A mostly horizontal, fast swipe to the right opens the drawer (8388611 = Gravity.START)
                if (deltaX > 150.0f && Math.abs(velocityX) > 200.0f && abs < 75.0f) {
                    NoteListFragment noteListFragment = DrawerSwipeListener.this.fragment;
                    if (noteListFragment != null) {
                        noteListFragment.drawerController.openDrawer(8388611);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
