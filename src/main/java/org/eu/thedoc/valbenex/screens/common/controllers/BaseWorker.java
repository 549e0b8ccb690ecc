package org.eu.thedoc.valbenex.screens.common.controllers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import g3.n_2;

import java.util.LinkedHashSet;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import app.markdown.editor.AndroidUtils;

import w2.d_2;
import w2.r_2;

/**
 * Base for the app's workers. It keeps the context and an AppPreferences opened under the
 * "_settings" name.
 */
public abstract class BaseWorker extends Worker {

    public final Context context;
    public final AppPreferences settings;

    public BaseWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.settings = new AppPreferences(context, "_settings");
    }

    /**
     * Starting constraints for scheduling work. The network type is NOT_REQUIRED, so the work does
     * not wait for connectivity.
     */
    public static d_2.a_2 defaultConstraints() {
        d_2.a_2 builder = new d_2.a_2();
        builder.a = new n_2(null);
        r_2 networkType = builder.b = r_2.NOT_REQUIRED;
        builder.d = -1L;
        builder.e = -1L;
        builder.f = new LinkedHashSet<>();
        builder.b(networkType);
        builder.c = false;
        return builder;
    }

    /**
     * Returns a notification id that stays the same for a given name. For example, "sync" is
     * stored under "sync_" followed by the prefs_debug_background_worker_notification_id string.
     */
    public final int getNotificationId(String notificationName) {
        String key = notificationName + "_" + context.getString(R.string.prefs_debug_background_worker_notification_id);
        int notificationId = settings.getIntRes(0, key);
        // Generated once per name, then kept in the settings
        if (notificationId == 0) {
            notificationId = AndroidUtils.randomPositiveInt();
            settings.putInt(key, notificationId);
        }
        return notificationId;
    }
}
