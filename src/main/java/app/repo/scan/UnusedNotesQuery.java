package app.repo.scan;

import kotlin.jvm.functions.Function0;

import org.eu.thedoc.valbenex.databases.models.ImageDao;

/**
 * Deferred query: the database is hit only when invoke runs, and filter.size is read then, not at
 * construction.
 */
public final class UnusedNotesQuery implements Function0 {

    public final ImageDao db;
    public final String pattern;
    public final String typePattern;
    public final SearchCriteria filter;

    public UnusedNotesQuery(ImageDao db, String pattern, String typePattern, SearchCriteria filter) {
        this.db = db;
        this.pattern = pattern;
        this.typePattern = typePattern;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        return db.findByKeyAndDate(pattern, typePattern, filter.size);
    }
}
