/*
 * Resolves a repository to its notes DAO by asking the database provider for the database named by
 * the repository's title. The four other static methods delegate to forRepository and return the
 * same result.
 */
package queries;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Picks the notes DAO of a repository: each repository has its own notes database, named by the
 * repository's title.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    public static NoteDao forRepository(RepositoryModel repository, AppDatabaseProvider databases) {
        // Two repositories with the same title get the same named database, and a null title is
        // passed to the provider unchanged.
        return databases.getDatabaseNamed(repository.getTitle()).noteDao();
    }

    public static NoteDao build(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }

    public static NoteDao create(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }

    public static NoteDao getNoteDao(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }

    public static NoteDao noteDao(RepositoryModel repository, AppDatabaseProvider databases) {
        return forRepository(repository, databases);
    }
}
