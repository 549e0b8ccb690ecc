/*
 * Holds the sort state and paging settings for the notebook list. A SortKey pairs a sort id with a
 * direction, and DispatchFunction tag 0 turns such a key into paged LiveData. Every Pager it
 * builds uses this controller's pagingConfig.
 */
package app.sync;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class NotesSortController {
    public LifecycleOwner lifecycleOwner;
    /**
     * Created with no value, so reading it returns null until a SortKey is set.
     */
    public final MutableLiveData<SortKey> sortLiveData = new MutableLiveData<>();
    public LiveData<PagingData<RepositoryModel>> notebooks;
    /**
     * Pages hold 40 rows and prefetch 20 rows from an edge, with placeholders on. The first load
     * is 200 rows, and at most 200 rows are kept.
     */
    public final PagingConfig pagingConfig = new PagingConfig(40, 20, true, 200, 200);

    /**
     * Two keys are equal when both sort id and direction match, and hashCode uses the same two
     * fields.
     */
    public static final class SortKey {
        public final int sort;
        public final boolean ascending;

        public SortKey(int sort, boolean ascending) {
            this.sort = sort;
            this.ascending = ascending;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof SortKey) {
                SortKey other = (SortKey) obj;
                return ascending == other.ascending && sort == other.sort;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Example: sort 3 ascending gives 1231 * 31 + 3 = 38164.
            return Boolean.hashCode(ascending) * 31 + sort;
        }

        @Override
        public final String toString() {
            // Boxing both fields lets them share the Object array indexed below.
            Object sort = this.sort;
            Object ascending = this.ascending;
            // Property names pair by index with the values array, so output reads like
            // "SortKey[a=3, b=true]".
            String list = "a;b";
            // The name list is never empty, so the split always gives exactly two names.
            String[] propList = list.length() == 0 ? new String[0] : list.split(";");
            StringBuilder sb = new StringBuilder();
            sb.append(SortKey.class.getSimpleName());
            sb.append("[");
            for (int i = 0; i < propList.length; i++) {
                sb.append(propList[i]);
                sb.append("=");
                sb.append(new Object[]{sort, ascending}[i]);
                if (i != propList.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append("]");
            return sb.toString();
        }
    }
}
