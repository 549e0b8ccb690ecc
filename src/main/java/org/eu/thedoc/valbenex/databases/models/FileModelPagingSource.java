package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class FileModelPagingSource
		extends c2.i_2<FileModel> {
	
	public final ImageDaoImpl pagingSourceFactory;

	/**
	 * The dao is kept for its database; query and table names go to the superclass.
	 */
	public FileModelPagingSource(ImageDaoImpl imageDaoImpl, y1.l0_2 query, y1.z_2 database,
            String... tableNames) {
        super(query, database, tableNames);
       pagingSourceFactory = imageDaoImpl;
    }

    @Override
	public final Object f(y1.l0_2 query, int page,
            ee.e_2<? super List<? extends FileModel>> continuation) {
        y1.z_2 database = pagingSourceFactory.database;
        // A fresh query object is built for each load.
        FileModelListQuery listQuery = new FileModelListQuery(this, query);
        return f2.b_2.g(continuation,
                listQuery, database, true,
                false);
    }
}
