/*
 * Picks one random note that matches a folder prefix and a full-text query, and hands it to the
 * owner's listeners. The WHERE clauses are built as text and joined to the FTS table on docid.
 * They are then used twice in one statement: once to filter rows and once inside a COUNT that
 * bounds the random offset. A hit is posted as CallbackRunnable kind 2 on the owner's executor; no
 * hit sends "No Notes" through notifyListeners.
 */
package app.notes;

import timber.log.Timber;

import filetasks.CallbackRunnable;
import search.FtsQueryFormatter;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class NoteQueryTask implements Runnable {
    public final NoteSelectionSource owner;
    public final String query;
    public final String subfolder;
    public final boolean includeFiles;
    public final NoteDao repo;

    public NoteQueryTask(NoteSelectionSource noteSelectionSource, String query, String subfolder, boolean includeFiles, NoteDao noteDao) {
        this.owner = noteSelectionSource;
        this.query = query;
        this.subfolder = subfolder;
        this.includeFiles = includeFiles;
        this.repo = noteDao;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteSelectionSource noteSelectionSource = this.owner;
        StringBuilder clauses = new StringBuilder(" JOIN notemodel_fts ON notemodel.id = notemodel_fts.docid ");
        // Single quotes are doubled because the folder is spliced into a quoted SQL literal:
        // "it's" becomes "it''s".
        String escapedFolder = subfolder.replaceAll("'", "''");
        // An empty folder with a query searches all folders. Otherwise the folder is a prefix, so
        // "work" also matches "workshop". An empty folder with an empty query gives LIKE '%',
        // which also matches every folder.
        if (escapedFolder.isEmpty() && !query.isEmpty()) {
            clauses.append(" WHERE notemodel_fts.subfolder LIKE '%%' ");
        } else {
            clauses.append(" WHERE notemodel_fts.subfolder LIKE '");
            clauses.append(escapedFolder);
            clauses.append("%'");
        }
        // An empty match expression adds no MATCH clause, leaving only the folder and type
        // filters.
        String matchExpression = FtsQueryFormatter.format(query, true, true);
        if (!matchExpression.isEmpty()) {
            clauses.append(" AND ( notemodel_fts ").append(" MATCH ").append(matchExpression).append(" ) ");
        }
        clauses.append(" AND notemodel_fts.type NOT LIKE 'FOLDER' ");
        if (!includeFiles) {
            StringBuilder types = new StringBuilder();
            String[] fileTypes = Note.FILE_TYPES;
            StringBuilder append = types.append(fileTypes[0]);
            // Joins the first four FILE_TYPES entries as "a', 'b', ..." so that the quotes added
            // around it close the list.
            for (int i = 1; i < 4; i++) {
                append.append((CharSequence) "', '");
                append.append(fileTypes[i]);
            }
            clauses.append(" AND notemodel_fts.type NOT IN ('").append(types.toString()).append("')");
        }
        // picks one random row out of the filtered notes
        String sql = String.format("%1$s %2$s LIMIT 1 OFFSET ABS(RANDOM()) %% MAX((SELECT COUNT(*) FROM notemodel %2$s), 1)", "SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n        notemodel.wordcount, SUBSTR(notemodel.content,1, 255) AS content, notemodel.orig_filename, notemodel.modified_date,\n        notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n        notemodel.encrypted, notemodel.type\nFROM notemodel\n", clauses.toString());
        Timber.i("SQL: %s", sql);
        // The empty argument array means no bound parameters; every value is already in the SQL
        // text.
        Note note = this.repo.findByQuery(new androidx.sqlite.db.SimpleSQLiteQuery(sql, new String[0]));
        if (note != null) {
            noteSelectionSource.executor.execute(new CallbackRunnable(noteSelectionSource, note, 2));
            return;
        }
        noteSelectionSource.notifyListeners("No Notes");
    }
}
