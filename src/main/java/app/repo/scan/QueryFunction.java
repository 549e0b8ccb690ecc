/*
 * Turns a SearchCriteria into paged LiveData of image search results, or applies a KeyModel update
 * through a DAO's update adapter on a given SQLiteConnection. In the search branch the SearchState
 * supplies the paging settings, and the criteria pick which of two deferred DAO queries feeds the
 * Pager.
 */
package app.repo.scan;

import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import androidx.paging.PagingConfig;
import androidx.sqlite.SQLiteConnection;

import org.eu.thedoc.valbenex.databases.models.KeyModelDaoImpl;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;

/**
 * Function1 with two unrelated behaviours chosen by kind. Any kind other than GENERATOR falls to the
 * DAO update branch, and target, payload and input are cast per branch.
 */
public final class QueryFunction implements Function1 {

    public static final int GENERATOR = 0;
    public static final int MESSAGE_LISTENER = 1;

    public final int kind;
    public final Object target;
    public final Object payload;

    public QueryFunction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case GENERATOR -> {
                SearchState monitor = (SearchState) target;
                ImageDao db = (ImageDao) payload;
                SearchCriteria criteria = (SearchCriteria) input;
                PagingConfig boundaryCallback = monitor.pageRect;
                // Both fields are wrapped in percent signs, e.g. name "cat" becomes "%cat%", and
                // an empty field gives "%%".
                String query = "%" + criteria.name + "%";
                String type = "%" + criteria.text + "%";
                Timber.i("query:%s, type:%s, unused:%s", query, type, criteria.unused);
                kotlin.jvm.functions.Function0 queryTask;
                // When unused is set the query goes through findByKeyAndDate, otherwise through
                // findByTitleAndDate; both get the same two patterns and the criteria's size.
                if (criteria.unused) {
                    queryTask = new UnusedNotesQuery(db, query, type, criteria);
                } else {
                    queryTask = new UsedNotesQuery(db, query, type, criteria);
                }

                // Pager calls queryTask each time it needs a fresh PagingSource, so the chosen
                // query runs again on every refresh.
                return androidx.paging.PagingLiveData.getLiveData(new androidx.paging.Pager<>(boundaryCallback, queryTask));
            }
            default -> {
                KeyModelDaoImpl keyModelDaoImpl = (KeyModelDaoImpl) target;
                KeyModel fileItemTag = (KeyModel) payload;
                SQLiteConnection databaseConnection = (SQLiteConnection) input;
                // input must be the SQLiteConnection to run on; whatever the adapter's handle
                // returns becomes this function's result.
                return keyModelDaoImpl.updateAdapter.handle(databaseConnection, fileItemTag);
            }
        }
    }
}
