/*
 * Runs one of five small actions, chosen by kind, on a loosely typed target, casting the target to
 * the type that action needs. Kind 0 calls onRefresh on every RefreshTask listener, 1 turns off
 * edit mode on a CustomTextView, 2 cancels a Cancellable if it is non-null, 3 sets the first slot
 * of a boolean array to true, and any other kind closes a Closer.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import closeables.Closer;

import java.util.Collections;

import jobs.Cancellable;

import org.eu.thedoc.valbenex.widgets.CustomTextView;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // A target whose type does not match the kind makes the cast throw ClassCastException.
        switch (kind) {
            case 0: {
                RefreshTask task = (RefreshTask) target;
                for (RefreshTask.Callbacks l : Collections.unmodifiableSet(task.listeners)) {
                    l.onRefresh();
                }
                break;
            }
            case 1: {
                CustomTextView view = (CustomTextView) target;
                view.setEditMode(false);
                break;
            }
            case 2: {
                Cancellable cancellable = (Cancellable) target;
                if (cancellable != null) {
                    cancellable.cancel(null);
                }
                break;
            }
            case 3: {
                boolean[] flag = (boolean[]) target;
                flag[0] = true;
                break;
            }
            default: {
                Closer.close((Closer) target);
                break;
            }
        }
    }
}
