package fontdata;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface FontDao extends BaseDao<FontModel> {
    long count();

    LiveData<List<FontModel>> getAll();

    /**
     * Families whose name matches the LIKE pattern, by name.
     */
    PagingSource<Integer, FontModel> search(String pattern);
}
