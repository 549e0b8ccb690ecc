package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

/**
 * Scrolls the edit fragment's scroll view fully to the top when scrollUp is true, otherwise fully
 * to the bottom.
 */
public final class FullScrollRunnable implements Runnable {

    public final NoteEditFragment controller;
    public final boolean scrollUp;

    public FullScrollRunnable(NoteEditFragment controller, boolean scrollUp) {
        this.controller = controller;
        this.scrollUp = scrollUp;
    }

    @Override
    public void run() {
        controller.scrollView.fullScroll(scrollUp ? View.FOCUS_UP : View.FOCUS_DOWN);
    }
}
