package app.sync2;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import v1.f1_2;

public final class NotesSortController {
    public h0_2 lifecycleOwner;
    public final androidx.lifecycle.i0_2<SortKey> sortLiveData = new androidx.lifecycle.i0_2<>();
    public final f1_2 pagingConfig = new f1_2(40, 20, 200, 200);

    /**
     * Two keys are equal when both sort id and direction match, and hashCode uses the same two
     * fields.
     */
    public static final class SortKey extends vd.a_2 {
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
            Object sort = this.sort;
            Object ascending = this.ascending;
            // Property names pair by index with the values array, so output reads like
            // "SortKey[a=3, b=true]".
            String list = "a;b";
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
