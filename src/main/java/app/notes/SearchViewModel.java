/*
 * Holds search state for a note list: the latest NoteOptions as live data, the paging settings and
 * the markdown flag. search must run before results can be observed, because it creates
 * searchResult as a switchMap that turns each posted NoteOptions into paged notes through
 * QueryFunction. trigger only posts new options to the same source, so it relies on that switchMap
 * already existing.
 */
package app.notes;

import timber.log.Timber;

import app.sortnotes.NoteSortKey;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.NoteOptions;

public final class SearchViewModel {

    public final androidx.lifecycle.MutableLiveData<NoteOptions> results;

    public final androidx.paging.PagingConfig pagingConfig;
    public boolean markdownEnabled;

    public androidx.lifecycle.LiveData searchResult;

    public SearchViewModel() {
        results = new androidx.lifecycle.MutableLiveData<>();
        // Page size 40, prefetch distance 20, placeholders enabled, initial load 200 and maximum
        // size 200.
        pagingConfig = new androidx.paging.PagingConfig(40, 20, true, 200,
                200);
    }

    public final void search(NoteDao folder, String searchQuery,
                       String sorting, String orderBy,
                       boolean sortByDesc, boolean orderByLastUpdated,
                       boolean foldersOnly, boolean foldersFirst,
                       boolean sortSearchResults,
                       boolean markdownEnabled) {
        // Stored on the model because SearchQueryBuilder reads this flag while building the SQL.
        this.markdownEnabled = markdownEnabled;
        NoteOptions noteOptions = new NoteOptions(folder, searchQuery,
                NoteSortKey.findColumnById(sorting), sortByDesc,
                orderBy, foldersOnly, foldersFirst,
                orderByLastUpdated, sortSearchResults);
        QueryFunction queryFunction = new QueryFunction(this, 0);
        searchResult = androidx.lifecycle.Transformations.switchMap(results, queryFunction);
        // postValue hands the options to the main thread, so the query is built after this method
        // returns.
        results.postValue(noteOptions);
    }

    public final void trigger(NoteDao folder, String searchQuery,
                        String sorting, boolean sortByDesc,
                        String orderBy, boolean foldersOnly,
                        boolean foldersFirst,
                        boolean orderByLastUpdated,
                        boolean sortSearchResults,
                        String message) {
        Timber.i(".trigger %s ", new Object[]{message});
        NoteOptions  noteOptions =  new NoteOptions(folder, searchQuery,
                NoteSortKey.findColumnById(sorting), sortByDesc,
                orderBy, foldersOnly, foldersFirst,
                orderByLastUpdated, sortSearchResults);
        // Unlike search, trigger leaves markdownEnabled unchanged, so the setting from the last
        // search call still applies.
        results.postValue(noteOptions);
    }


}
