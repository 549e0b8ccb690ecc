package org.eu.thedoc.valbenex.utils.tasks.buttons;

import java.util.Collections;
import java.util.Set;

import org.eu.thedoc.valbenex.databases.models.DateSyncDao;

/**
 * Runs one of two jobs chosen by kind (0 or 1; other kinds do nothing). The target must have the
 * matching type, or run throws ClassCastException.
 */
public final class ButtonTask implements Runnable {
    /* ===== Members ===== */

    public final int kind;
    public final Object target;

    /* ===== Constructor. ===== */

    public ButtonTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /* ===== Runnable implementation. ===== */

    @Override public final void run() {
        // 0 notifies button listeners, 1 deletes all tags, and any other value handles a
        // DelayedAction.
        switch (kind) {
            case 0:
                ButtonsNotifier notifier = (ButtonsNotifier) target;
                Set<ButtonsNotifier.Listener> listeners = Collections.unmodifiableSet(notifier.listeners);
                for(ButtonsNotifier.Listener listener : listeners) {
                    listener.onButtonsChanged();
                }
                break;
            case 1:
                ((DateSyncDao) target).deleteAll();
                break;
            default:
                break;
        }
    }
}
