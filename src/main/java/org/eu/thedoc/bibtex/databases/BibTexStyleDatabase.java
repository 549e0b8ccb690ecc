package org.eu.thedoc.bibtex.databases;

import android.content.Context;

import org.eu.thedoc.bibtex.databases.models.ThemeDao;

import y1.r_2;
import y1.z_2;

/**
 * A single style database shared by the app; unlike AppDatabase, it is not keyed by file.
 */
public abstract class BibTexStyleDatabase extends z_2 {

    public static BibTexStyleDatabase instance;

    public static synchronized BibTexStyleDatabase getInstance(Context context) {
        // Built once on first use and never replaced afterwards.
        if (instance == null) {
            z_2.a_2 builder =
                    r_2.a(context.getApplicationContext(), BibTexStyleDatabase.class, "bib-styles.db");
            builder.p = false;
            builder.q = true;
            builder.r = true;
            instance = (BibTexStyleDatabase) builder.b();
        }
        return instance;
    }

    public abstract ThemeDao getBibTexStyleDao();
}
