/*
 * Base for WorkManager background jobs: each worker keeps its context and an AppPreferences store
 * named "_settings". It offers a default constraints builder that needs no network. It also gives
 * each notification name an id that is stored once and reused on later runs.
 */
package org.eu.thedoc.valbenex.screens.common.controllers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import app.markdown.editor.AndroidUtils;

public abstract class BaseWorker extends Worker {

    public final Context context;
    public final AppPreferences settings;

    public BaseWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.settings = new AppPreferences(context, "_settings");
    }

    /**
     * Returns a new builder on each call, so callers can add more constraints before build(). The
     * network type is set explicitly to not required.
     */
    public static Constraints.Builder defaultConstraints() {
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.NOT_REQUIRED);
        return builder;
    }

    public final int getNotificationId(String notificationName) {
        String key = notificationName + "_" + context.getString(R.string.prefs_debug_background_worker_notification_id);
        // The key is the name plus "_" plus a resource string; for example, a name "sync" gives
        // "sync_" followed by that string. A value of 0 is taken to mean nothing is stored yet.
        int notificationId = settings.getInt(0, key);
        // Generated once per name, then kept in the settings
        if (notificationId == 0) {
            notificationId = AndroidUtils.randomPositiveInt();
            settings.putInt(key, notificationId);
        }
        return notificationId;
    }
}
