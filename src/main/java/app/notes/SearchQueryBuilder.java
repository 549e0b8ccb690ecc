/*
 * Builds raw SQL for a note search from NoteOptions and returns the DAO's observable result for
 * it. Notes are always joined with their full-text table and filtered by subfolder. The query can
 * exclude four file types, keep only folders, and add an FTS MATCH when the search text is
 * non-empty. An ORDER BY is appended only when there is no search text or pinned is set.
 */
package app.notes;

import timber.log.Timber;

import search.FtsQueryFormatter;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.NoteOptions;

public final class SearchQueryBuilder implements kotlin.jvm.functions.Function0 {
    public final SearchViewModel viewModel;
    public final NoteOptions options;

    public SearchQueryBuilder(SearchViewModel viewModel, NoteOptions options) {
        this.viewModel = viewModel;
        this.options = options;
    }

    @Override
    public final Object invoke() {
        NoteOptions options = this.options;
        String indexedName = options.title;
        String escapedQuery = options.description;
        // The formatted text is appended directly after MATCH below rather than bound as a
        // parameter, so its output decides the match expression.
        String query = FtsQueryFormatter.format(escapedQuery, true, true);
        String folder = options.uri;
        boolean descending = options.visible;
        boolean foldersOnly = options.locked;
        boolean foldersFirst = options.enabled;
        StringBuilder sql = new StringBuilder("SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n        notemodel.wordcount, SUBSTR(notemodel.content,1, 255) AS content, notemodel.orig_filename, notemodel.modified_date,\n        notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n        notemodel.encrypted, notemodel.type\nFROM notemodel\n JOIN notemodel_fts ON notemodel.id = notemodel_fts.docid ");
        // A non-blank folder limits rows to that subfolder, with single quotes doubled for the SQL
        // literal: a folder it's becomes 'it''s'. With no folder and no search text, only notes
        // with a null or empty subfolder are listed. With search text, every subfolder matches.
        if (!folder.replaceAll("'", "''").isBlank()) {
            sql.append(" WHERE notemodel_fts.subfolder == '");
            sql.append(folder.replaceAll("'", "''"));
            sql.append("'");
        } else if (query.isEmpty()) {
            sql.append(" WHERE ( notemodel_fts.subfolder IS NULL OR notemodel_fts.subfolder = '' ) ");
        } else {
            sql.append(" WHERE notemodel_fts.subfolder LIKE '%%' ");
        }
        // With markdown support off, the first four entries of Note.FILE_TYPES are excluded: types
        // A, B, C, D give NOT IN ('A', 'B', 'C', 'D').
        if (!viewModel.markdownEnabled) {
            sql.append(" AND notemodel_fts.type NOT IN ('");
            StringBuilder builder = new StringBuilder();
            String[] types = Note.FILE_TYPES;
            builder.append(types[0]);
            int index = 1;
            while (index < 4) {
                builder.append("', '");
                builder.append(types[index]);
                index++;
            }
            sql.append(builder.toString());
            sql.append("')");
        }
        // The flag read from options.locked keeps only FOLDER rows.
        if (foldersOnly) {
            sql.append(" AND notemodel_fts.type == 'FOLDER' ");
        }
        if (!query.isEmpty()) {
            sql.append(" AND ( notemodel_fts  MATCH ");
            sql.append(query);
            sql.append(" ) ");
        }
        // Without this block, results of a search with text come in whatever order SQLite returns
        // for the match.
        if (query.isEmpty() || options.pinned) {
            sql.append(" ORDER BY ");
            boolean blank = true;
            int position = 0;
            int queryLength = query.length();
            // Checks whether the query consists only of whitespace; only then, and with selectable
            // set, are bookmarked notes ordered first.
            while (position < queryLength) {
                int codePoint = query.codePointAt(position);
                if (!Character.isWhitespace(codePoint)) {
                    blank = false;
                    break;
                }
                position += Character.charCount(codePoint);
            }
            sql.append((blank && options.selectable) ? " notemodel.bookmark DESC , " : "");
            sql.append(" CASE WHEN notemodel.type='FOLDER' THEN ");
            // Folders get rank 1 when foldersFirst is set and 2 otherwise, which places them
            // before or after other notes ahead of the name ordering.
            sql.append(foldersFirst ? "1 ELSE 2 END, " : "2 ELSE 1 END,");
            // The column name taken from options.title is appended verbatim, then ordered
            // case-insensitively in the chosen direction.
            sql.append(indexedName);
            sql.append(" COLLATE NOCASE ");
            sql.append(descending ? " DESC " : " ASC ");
        }
        String sqlText = sql.toString();
        androidx.sqlite.db.SimpleSQLiteQuery query$j2 = new androidx.sqlite.db.SimpleSQLiteQuery(sqlText, new String[0]);
        Timber.i("sql \n%s\n", new Object[]{sqlText});
        // The query runs against the NoteDao carried in options.folder.
        NoteDao dao = options.folder;
        return dao.observe(query$j2);
    }
}
