/*
 * Passes one confirmation change to every listener of a ConfirmationClickListener. The constructor
 * captures the broadcaster, message and enabled flag, and run hands that same pair to each
 * listener in the broadcaster's listeners set.
 */
package app.notes;

import java.util.Collections;
import java.util.Iterator;

public final class ConfirmationNotifyTask implements Runnable {
    public final boolean enabled;
    public final String message;
    public final ConfirmationClickListener broadcaster;

    public ConfirmationNotifyTask(ConfirmationClickListener broadcaster, String message, boolean enabled) {
        this.broadcaster = broadcaster;
        this.message = message;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        ConfirmationClickListener cl = this.broadcaster;
        String message = this.message;
        boolean enabled = this.enabled;
        // Iteration goes over an unmodifiable view of the set, so a listener cannot remove entries
        // through this iterator.
        for (Iterator iterator = Collections.unmodifiableSet(cl.listeners).iterator(); iterator.hasNext();) {
            ConfirmationClickListener.ConfirmationListener confirmationListener =
                    (ConfirmationClickListener.ConfirmationListener) iterator.next();
            confirmationListener.onConfirmationChanged(message, enabled);
        }
    }
}
