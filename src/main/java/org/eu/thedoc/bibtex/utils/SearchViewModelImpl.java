/*
 * Keeps the current BibTeX search as LiveData of SearchRequest values, which SearchPagerMapper
 * turns into paged results; search replaces the value with a new text and field pair.
 */
package org.eu.thedoc.bibtex.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingConfig;

import java.util.Objects;


public final class SearchViewModelImpl {
    public final MutableLiveData<SearchRequest> queryLiveData = new MutableLiveData<>();
    public final PagingConfig pagingConfig = new PagingConfig(40, 20, true, 200, 200);
    public LiveData observer;

    public final void search(String text, String field) {
        SearchRequest searchRequest = new SearchRequest(text, field);
        // setValue has to run on the main thread, and it notifies observers even when the new
        // request equals the old one.
        this.queryLiveData.setValue(searchRequest);
    }

    public static final class SearchRequest {
        public final String field;
        public final String text;

        public SearchRequest(String text, String field) {
            this.text = text;
            this.field = field;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean z = false;
            if (!(obj instanceof SearchRequest)) {
                return false;
            }
            SearchRequest searchRequest = (SearchRequest) obj;
            if (Objects.equals(this.text, searchRequest.text) && Objects.equals(this.field, searchRequest.field)) {
                z = true;
            }
            return z;
        }

        @Override
        public final int hashCode() {
            // Requests that are equal hash alike; a null text or field counts as 0, so ("a", null)
            // hashes to 31 times the hash of "a".
            return Objects.hashCode(this.field) + (Objects.hashCode(this.text) * 31);
        }

        @Override
        public final String toString() {
            Object[] values = new Object[]{this.text, this.field};
            // Splitting "a;b" gives two labels that pair by index with text and field. Example:
            // text "smith" and field "author" yield SearchRequest[a=smith, b=author].
            String[] strArr = "a;b".length() == 0 ? new String[0] : "a;b".split(";");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(SearchRequest.class.getSimpleName());
            stringBuilder.append("[");
            int i = 0;
            while (i < strArr.length) {
                stringBuilder.append(strArr[i]);
                stringBuilder.append("=");
                stringBuilder.append(values[i]);
                if (i != strArr.length - 1) {
                    stringBuilder.append(", ");
                }
                i++;
            }
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }
}
