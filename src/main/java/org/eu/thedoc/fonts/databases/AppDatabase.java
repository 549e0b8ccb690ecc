/*
 * Keeps one shared Room database file, font.db, built on the first getInstance call and reused
 * afterwards; callers get the font DAO from it.
 */
package org.eu.thedoc.fonts.databases;

import android.content.Context;

import fontdata.FontDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase instance;

    public abstract FontDao getFontDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "font.db");
            // With no migrations registered, a schema version change recreates the tables and
            // drops the stored font rows.
            builder.fallbackToDestructiveMigration(true);
            instance = (AppDatabase) builder.build();
        }
        return instance;
    }
}
