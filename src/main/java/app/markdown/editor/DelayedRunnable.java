/*
 * Debounces an action on a Handler. Each run() removes any pending post of the action and posts it
 * again, after delayMillis when positive or at once otherwise. Rapid calls therefore collapse into
 * one execution after the last call.
 */
package app.markdown.editor;

import android.os.Handler;

public final class DelayedRunnable implements Runnable {

    public final Object lock;
    public final Handler handler;
    public final Runnable action;
    public final long delayMillis;

    public DelayedRunnable(Object lock, Handler handler, Runnable action, long delayMillis) {
        this.lock = lock;
        this.handler = handler;
        this.action = action;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        synchronized (this.lock) {
            handler.removeCallbacks(action);
            if (delayMillis > 0L)
                handler.postDelayed(action, delayMillis);
            else
                handler.post(action);
        }
    }
}
