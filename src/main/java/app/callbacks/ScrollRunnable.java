/*
 * Runnable with two jobs chosen by kind. Kind 0 scrolls the note editor's scroll view to the
 * stored position. Any other kind calls onDeleted on each delete listener of an
 * AttributeDeletePresenter.
 */
package app.callbacks;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import britetec.AttributeDeletePresenter;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ScrollRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    NoteEditFragment fragment = (NoteEditFragment) this.target;
                    View container = fragment.scrollView;
                    int[] position = fragment.scrollPosition;
                    // scrollPosition holds x at index 0 and y at index 1.
                    container.scrollTo(position[0], position[1]);
                    return;
                }
            default:
                // Listeners are reached through an unmodifiable view of the presenter's set.
                for (Iterator iterator = Collections.unmodifiableSet(((AttributeDeletePresenter) this.target).listeners).iterator(); iterator.hasNext();) {
                    AttributeDeletePresenter.DeleteListener listener = (AttributeDeletePresenter.DeleteListener) iterator.next();
                    listener.onDeleted();
                }
                return;
        }
    }
}
