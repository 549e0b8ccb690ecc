package queries;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Picks the notes DAO of a repository: each repository has its own notes database, named by the
 * repository's title.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    public static NoteModelDao2 forRepository(RepositoryModel repository, AppDatabaseProvider databases) {
        return databases.getDatabaseNamed(repository.getTitle()).noteDao2();
    }

    public static NoteModelDao2 build(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }

    public static NoteModelDao2 create(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }

    public static NoteModelDao2 getNoteDao(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }

    public static NoteModelDao2 noteDao(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }
}
