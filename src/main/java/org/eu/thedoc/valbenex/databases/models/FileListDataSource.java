package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Paging source of FileModel rows read through dao's database.
 */
public final class FileListDataSource extends c2.i_2<FileModel> {
    public final ImageDaoImpl dao;

    public FileListDataSource(ImageDaoImpl imageDao_Impl, y1.l0_2 query, y1.z_2 database, String... tables) {
        super(query, database, tables);
        this.dao = imageDao_Impl;
    }

    @Override // c2.i_2
    public final Object f(y1.l0_2 query, int i, ee.e_2<? super List<? extends FileModel>> continuation) {
        final FileListDataSource returningPagingSourceFactory = this;
        // Each page runs FileListQuery in mode 0 with the query passed in. The int argument is
        // ignored.
        return f2.b_2.g(continuation, new FileListQuery(returningPagingSourceFactory, query), returningPagingSourceFactory.dao.database, true, false);
    }
}
