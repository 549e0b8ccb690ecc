package app.callbacks;

import presenters.RepoListDismissListener;

import java.util.Collections;

import org.eclipse.jgit.internal.storage.file.FileReftableDatabase;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

/**
 * Behaviour depends on kind. Kind 0 restores the saved scroll position, kind 1 calls onDismiss on
 * each listener, and any other kind passes the listener to FileReftableDatabase.h.
 */
public final class ScrollOrNotifyRunnable implements Runnable {

    public final Object listener;
    public final int kind;

    public ScrollOrNotifyRunnable(Object listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ((NoteEditFragment) listener).scrollView.scrollTo(((NoteEditFragment) listener).scrollPosition[0], ((NoteEditFragment) listener).scrollPosition[1]);
                break;
            }
            case 1: {
                for (Object item : Collections.unmodifiableSet(((RepoListDismissListener) listener).listeners)) {
                    ((RepoListDismissListener.DismissListener) item).onDismiss();
                }
                break;
            }
            default:
                FileReftableDatabase.h((FileReftableDatabase) listener);
        }
    }
}
