/*
 * Timber tree that sends only messages whose priority is not verbose, debug, info or warn to
 * logcat, at error level under the fixed tag error, ignoring the caller's tag and throwable.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import timber.log.Timber;

public final class LogcatLogger extends Timber.Tree {
    @Override
    @SuppressLint("LogNotTimber")
    public final void log(
            int priority,
            String tag,
            @NonNull String message,
            Throwable t
    ) {
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
                return;
        }

        Log.e("error", message);
    }
}
