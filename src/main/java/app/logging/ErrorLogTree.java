package app.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import app.doodle.DispatchingBackgroundTask;
import app.doodle.DispatchingRunnable;

import d8.f_2;

import h8.v_2;

import java.util.Collections;
import java.util.Map;

/**
 * This Timber Tree drops all logs with level VERBOSE, DEBUG, INFO, WARN and ASSERT;
 * the rest is written to Logcat and reported.
 */
public final class ErrorLogTree extends hv.a_2.b_2 {

    @SuppressLint("LogNotTimber")
    @Override
    public final void f(int priority, String tag, String message, Throwable t) {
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
                v_2 reporter = f_2.a().a;
                reporter.o.a.a(new DispatchingBackgroundTask(2, reporter, tag));
            }
            v_2 reporter = f_2.a().a;
            Map map = Collections.EMPTY_MAP;
            reporter.o.a.a(new DispatchingRunnable(reporter, t));
        } else {
            f_2.a().b(message);
        }
    }
}
