package com.google.firebase.crashlytics;

import timber.log.Timber;

/**
 * Stand-in for the crash-report service (not part of this build): breadcrumbs go to the app's own
 * log instead of a crash server.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Timber.i(message);
    }
}
