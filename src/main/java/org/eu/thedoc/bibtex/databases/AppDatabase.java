package org.eu.thedoc.bibtex.databases;

import android.content.Context;

import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Holds one open database per bib file name, swapping it when a different file is asked for.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public static String databaseName;

    public static synchronized AppDatabase getInstance(Context context, String bibFile) {
        // One file per bibliography, e.g. bibFile "refs" gives "bibtex_refs.db"; a null bibFile
        // gives "bibtex_null.db".
        final String S = "bibtex_"+ bibFile +".db";
        // The instance is rebuilt whenever the requested file differs from the cached one.
        if (instance == null || !S.equals(databaseName)) {
            RoomDatabase.Builder builder =
                    Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, S);
            builder.fallbackToDestructiveMigration(true);
            instance = (AppDatabase) builder.build();
            // Must stay in step with instance, which is why both are set under the class lock.
            databaseName = S;
        }
        return instance;
    }

    public abstract BibTexModelDao getBibTexModelDao();
}
