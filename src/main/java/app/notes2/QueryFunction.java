package app.notes2;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteOptions;

/**
 * Maps options to a result. Mode 0 gives a paged note search and mode 1 gives the file names whose
 * content matches the query.
 */
public final class QueryFunction implements pe.l_2 {
    public final int mode;
    public final Object input; // SearchViewModel in mode 0, query string in mode 1

    public QueryFunction(Object input, int mode) {
        this.mode = mode;
        this.input = input;
    }

    @Override
    public final Object h(Object options) {
        return switch (mode) {
            case 0 -> {
                SearchViewModel viewModel = (SearchViewModel) input;
                NoteOptions noteOptions = (NoteOptions) options;
                Timber.i("searchNotes", new Object[0]);
                yield androidx.appcompat.widget.m_2.c(new androidx.viewpager2.widget.d_2(viewModel.pagingConfig, new SearchQueryBuilder(viewModel, noteOptions)));
            }
            default -> {
                String query = (String) input;
                i2.c_2 query$i2 = ((i2.a_2) options)
                        .N0("SELECT orig_filename\n    FROM notemodel_fts\n    WHERE content MATCH ?\n");
                try {
                    // A null query takes its own binding call instead of a string binding.
                    if (query == null) {
                        query$i2.m(1);
                    } else {
                        query$i2.I(1, query);
                    }
                    List<String> list = new ArrayList<>();
                    while (query$i2.H0()) {
                        // Null file names stay null in the list.
                        list.add(query$i2.isNull(0) ? null : query$i2.i0(0));
                    }
                    yield list;
                } finally {
                    query$i2.close();
                }
            }
        };
    }
}
