package org.eu.thedoc.bibtex.databases;

import android.content.Context;

import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one open database per bib file name, swapping it when a different file is asked for.
 * Each file's database is built once and kept, since screens and tasks may still use the DAO of
 * the file they asked for earlier.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public static String databaseName;

    private static final Map<String, AppDatabase> instances = new HashMap<>();

    public static synchronized AppDatabase getInstance(Context context, String bibFile) {
        // One file per bibliography, e.g. bibFile "refs" gives "bibtex_refs.db"; a null bibFile
        // gives "bibtex_null.db".
        final String S = "bibtex_"+ bibFile +".db";
        // The instance is swapped whenever the requested file differs from the cached one; a file
        // asked for before gets its kept instance back.
        if (instance == null || !S.equals(databaseName)) {
            instance = instances.get(S);
            if (instance == null) {
                RoomDatabase.Builder builder =
                        Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, S);
                builder.fallbackToDestructiveMigration(true);
                instance = (AppDatabase) builder.build();
                instances.put(S, instance);
            }
            // Must stay in step with instance, which is why both are set under the class lock.
            databaseName = S;
        }
        return instance;
    }

    public abstract BibTexModelDao getBibTexModelDao();
}
