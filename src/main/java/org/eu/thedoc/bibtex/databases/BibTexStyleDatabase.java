/*
 * Keeps one Room database for citation styles in bib-styles.db, built on the first call under the
 * class lock from the application context. With destructive fallback, a schema version change
 * without a migration drops and recreates the tables, losing stored styles.
 */
package org.eu.thedoc.bibtex.databases;

import android.content.Context;

import org.eu.thedoc.bibtex.databases.models.ThemeDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class BibTexStyleDatabase extends RoomDatabase {

    public static BibTexStyleDatabase instance;

    public static synchronized BibTexStyleDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder builder =
                    Room.databaseBuilder(context.getApplicationContext(), BibTexStyleDatabase.class, "bib-styles.db");
            builder.fallbackToDestructiveMigration(true);
            instance = (BibTexStyleDatabase) builder.build();
        }
        return instance;
    }

    public abstract ThemeDao getBibTexStyleDao();
}
