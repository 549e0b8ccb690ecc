package app.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * This Timber Tree drops all logs with level VERBOSE, DEBUG, INFO, WARN and ASSERT;
 * the rest is written to Logcat and reported.
 */
public final class ErrorLogTree extends Timber.Tree {

    @SuppressLint("LogNotTimber")
    @Override
    public final void log(int priority, String tag, String message, Throwable t) {
        // Only ERROR and any priority outside the standard Android levels get past this filter.
        if (priority == Log.VERBOSE ||
                priority == Log.DEBUG ||
                priority == Log.INFO ||
                priority == Log.WARN || priority == Log.ASSERT) {
            return;
        }

        // The message is always written under the fixed tag "error", whatever tag was passed in.
        Log.e("error", message);

        // With a throwable, the tag (if any) and the throwable are queued on the reporter; without
        // one, only the message is passed on.
        if (t != null) {
            if (tag != null) {
                FirebaseCrashlytics.getInstance().log(tag);
            }
            FirebaseCrashlytics.getInstance().recordException(t);
        } else {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }
}
