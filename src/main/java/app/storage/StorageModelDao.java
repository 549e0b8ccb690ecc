/*
 * Data access contract for StorageModel rows. It extends the base DAO with uri lookups and
 * deletes, parent and type queries, offset pages, a row count and paging sources.
 */
package app.storage;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

import androidx.paging.PagingSource;

public interface StorageModelDao extends BaseDao<StorageModel> {

    List<String> getAllUris();

    PagingSource<Integer, StorageModel> pagedByFolder(String folder);

    StorageFilteredSource findByParentAndType(String parent, String type);

    StorageModel findByUri(String uri);

    void deleteByUri(String uri);

    List selectPage(int offset);

    int count();

    StorageAllSource pagingSource();
}
