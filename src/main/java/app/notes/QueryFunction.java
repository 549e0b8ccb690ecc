/*
 * Kotlin one-argument function whose behaviour is chosen by mode. In mode 0 it turns search
 * options into paged live data of notes, with the SQL built by a SearchQueryBuilder. In any other
 * mode it runs a full-text match on the given connection and returns the matching original file
 * names.
 */
package app.notes;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteOptions;

public final class QueryFunction implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final Object input; // SearchViewModel in mode 0, query string in mode 1

    public QueryFunction(Object input, int mode) {
        this.mode = mode;
        this.input = input;
    }

    @Override
    public final Object invoke(Object options) {
        return switch (mode) {
            case 0 -> {
                SearchViewModel viewModel = (SearchViewModel) input;
                NoteOptions noteOptions = (NoteOptions) options;
                Timber.i("searchNotes", new Object[0]);
                yield androidx.paging.PagingLiveData.getLiveData(new androidx.paging.Pager(viewModel.pagingConfig, new SearchQueryBuilder(viewModel, noteOptions)));
            }
            default -> {
                String query = (String) input;
                androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) options)
                        .prepare("SELECT orig_filename\n    FROM notemodel_fts\n    WHERE content MATCH ?\n");
                try {
                    // A null query is bound as SQL NULL rather than as text.
                    if (query == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, query);
                    }
                    List<String> list = new ArrayList<>();
                    while (statement.step()) {
                        // Null file name columns are kept as null entries, so the list has exactly
                        // one element per matching row.
                        list.add(statement.isNull(0) ? null : statement.getText(0));
                    }
                    yield list;
                } finally {
                    // Closing in finally releases the statement even when stepping or binding
                    // throws.
                    statement.close();
                }
            }
        };
    }
}
