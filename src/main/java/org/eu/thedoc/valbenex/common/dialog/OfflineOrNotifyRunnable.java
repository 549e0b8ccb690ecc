/*
 * Runs one of two posted actions, chosen by type. Type 0 shows an offline message on an
 * SFTPDialogFragment, and any other type tells each registered reset listener of a
 * SnippetResetManager that the reset is done.
 */
package org.eu.thedoc.valbenex.common.dialog;

import java.util.Collections;

import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetResetManager;

public final class OfflineOrNotifyRunnable implements Runnable {
    public final int type;
    public final Object target;

    public OfflineOrNotifyRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // The target is cast by type, so it must be of the matching class.
        switch (this.type) {
            case 0:
                ((SFTPDialogFragment) this.target).showInfoMessage("Offline. Check connection.");
                return;
            default:
                for (Object listener : Collections.unmodifiableSet(((SnippetResetManager) this.target).listeners)) {
                    ((SnippetResetManager.ResetListener) listener).onResetDone();
                }
                return;
        }
    }
}
