package org.eu.thedoc.fonts.databases;

import android.content.Context;

import fontdata.FontDao;

import y1.r_2;
import y1.z_2;

public abstract class AppDatabase extends z_2 {

    public static AppDatabase instance;

    public abstract FontDao getFontDao();

    public static synchronized AppDatabase getInstance(Context context) {
        // Synchronized so that concurrent first calls build only one database. The application
        // context keeps the instance from holding onto an activity.
        if (instance == null) {
            z_2.a_2 builder = r_2.a(context.getApplicationContext(), AppDatabase.class, "font.db");
            builder.p = false;
            builder.q = true;
            builder.r = true;
            instance = (AppDatabase) builder.b();
        }
        return instance;
    }
}
