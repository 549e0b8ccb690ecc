/*
 * Implements ImageDao over the imagemodel table. Each blocking method wraps its work in a
 * Function1 and runs it through DBUtil.performBlocking on the shared database. The two search
 * methods instead build raw SQL and return paging sources that run it later. The two booleans
 * passed to performBlocking mean read-only and then in-transaction, so reads pass true first and
 * writes pass false with a transaction.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase;

/**
 * DAO for image records. Each call hands one query object to androidx.room.util.DBUtil.f on the database.
 */
public final class ImageDaoImpl implements ImageDao {
    /**
     * Set once from the AppDatabase and handed to every query runner and paging source.
     */
    public final androidx.room.RoomDatabase database;
    public final ImageModelInsertAdapter cache;

    public ImageDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.cache = new ImageModelInsertAdapter(27);
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final int count() {
        // A single read-only query, so no transaction is requested.
        return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new ImageCountQuery());
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final List getPage(int offset) {
        // Read-only but run inside a transaction, so all reads for the page share one transaction.
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new ImageFtsPageQuery(offset));
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final long getLastModified() {
        // MAX over an empty table yields NULL; converting that result is left to
        // NoteDaoImpl.readCount.
        return androidx.room.util.DBUtil.performBlocking(this.database, true, false, connection -> NoteDaoImpl.readCount(connection, "SELECT MAX(lastModified) FROM imagemodel"));
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final List<String> getAllPaths() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new ImagePathsQuery());
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final FileModel findByUri(String path) {
        return (FileModel) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new ImageByPathQuery(this, path));
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final long[] insertAll(ArrayList<FileModel> models) {
        // Writes need a read-write connection, so read-only is false, and the transaction makes
        // the whole batch commit or roll back together.
        return (long[]) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new TransactionFunction(this, models, 0));
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final int deleteByPath(String path) {
        // Uses the same write flags as insertAll, and the boxed Integer result is unboxed on
        // return.
        return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ImageDeleteByPath(path));
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final FileListDataSource findByKeyAndDate(String path, String type, long size) {
        FileKeyUpdateTransaction fileKeyUpdateTransaction = new FileKeyUpdateTransaction(path, type, size);
        StringBuilder sql = new StringBuilder();
        // LIKE makes path and type into patterns, so % and _ in the caller's strings act as
        // wildcards. size is a lower bound, and rows with the newest lastModified come first.
        sql.append("SELECT * FROM imagemodel WHERE `path` LIKE ? AND type LIKE ? AND size >= (?) AND length(associatedNotes) == 2 ORDER BY `lastModified` DESC");
        sql.append(" ");
        // No SQL runs here; the paging source receives the query, the database and the imagemodel
        // table name.
        return new FileListDataSource(this, new androidx.room.RoomRawQuery(sql.toString(), fileKeyUpdateTransaction), this.database, "imagemodel");
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final FileModelPagingSource findByTitleAndDate(String path, String type, long size) {
        StringPairLongBinder stringPairLongBinder = new StringPairLongBinder(path, type, size);
        StringBuilder sql = new StringBuilder();
        // Applies the same filter as findByKeyAndDate but without the associatedNotes length test,
        // so it can match more rows.
        sql.append("SELECT * FROM imagemodel WHERE `path` LIKE ? AND type LIKE ? AND size >= (?)  ORDER BY `lastModified` DESC");
        sql.append(" ");
        return new FileModelPagingSource(this, new androidx.room.RoomRawQuery(sql.toString(), stringPairLongBinder), this.database, "imagemodel");
    }

    @Override // org.eu.thedoc.valbenex.databases.models.ImageDao
    public final long insert(FileModel last) {
        // Runs in a write transaction and unboxes the Long that the runner returns.
        return (Long) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new TransactionRunner(this, last, 0));
    }
}
