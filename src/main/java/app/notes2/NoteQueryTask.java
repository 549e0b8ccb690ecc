package app.notes2;

import timber.log.Timber;

import filetasks.CallbackRunnable;
import search.FtsQueryFormatter;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;

/**
 * Picks one random note that matches the query and folder filter. The result goes to listeners, or
 * "No Notes" is sent when nothing matches.
 */
public final class NoteQueryTask implements Runnable {
    public final NoteSelectionSource owner;
    public final String query;
    public final String subfolder;
    public final boolean includeFiles;
    public final NoteModelDao2 repo;

    public NoteQueryTask(NoteSelectionSource noteSelectionSource, String str, String str2, boolean z3, NoteModelDao2 noteModelDao2) {
        this.owner = noteSelectionSource;
        this.query = str;
        this.subfolder = str2;
        this.includeFiles = z3;
        this.repo = noteModelDao2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteSelectionSource noteSelectionSource = this.owner;
        String str = this.query;
        String str2 = this.subfolder;
        boolean z3 = this.includeFiles;
        StringBuilder sb2 = new StringBuilder(" JOIN notemodel_fts ON notemodel.id = notemodel_fts.docid ");
        // Quotes are doubled so the folder fits inside a SQL literal, e.g. O'Brien becomes
        // O''Brien.
        String replaceAll = str2.replaceAll("'", "''");
        // Both branches match every folder when the folder is empty: '%%' here, and '%' from the
        // else branch. A non-empty folder "a" becomes LIKE 'a%', which also matches "ab".
        if (replaceAll.isEmpty() && !str.isEmpty()) {
            sb2.append(" WHERE notemodel_fts.subfolder LIKE '%%' ");
        } else {
            sb2.append(" WHERE notemodel_fts.subfolder LIKE '");
            sb2.append(replaceAll);
            sb2.append("%'");
        }
        String replaceAll2 = FtsQueryFormatter.format(str, true, true);
        if (!replaceAll2.isEmpty()) {
            sb2.append(" AND ( notemodel_fts ").append(" MATCH ").append(replaceAll2).append(" ) ");
        }
        sb2.append(" AND notemodel_fts.type NOT LIKE 'FOLDER' ");
        // Lists exactly the first four FILE_TYPES entries, so the array needs at least four. The
        // result has the form ('A', 'B', 'C', 'D').
        if (!z3) {
            StringBuilder sb3 = new StringBuilder();
            String[] strArr = Note.FILE_TYPES;
            StringBuilder append = sb3.append(strArr[0]);
            for (int i5 = 1; i5 < 4; i5++) {
                append.append((CharSequence) "', '");
                append.append(strArr[i5]);
            }
            sb2.append(" AND notemodel_fts.type NOT IN ('").append(sb3.toString()).append("')");
        }
        // picks one random row out of the filtered notes
        String format = String.format("%1$s %2$s LIMIT 1 OFFSET ABS(RANDOM()) %% MAX((SELECT COUNT(*) FROM notemodel %2$s), 1)", "SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n        notemodel.wordcount, SUBSTR(notemodel.content,1, 255) AS content, notemodel.orig_filename, notemodel.modified_date,\n        notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n        notemodel.encrypted, notemodel.type\nFROM notemodel\n", sb2.toString());
        Timber.i("SQL: %s", format);
        Note findByQuery = this.repo.findByQuery(new androidx.sqlite.db.SimpleSQLiteQuery(format, new String[0]));
        if (findByQuery != null) {
            noteSelectionSource.executor.execute(new CallbackRunnable(noteSelectionSource, findByQuery, 2));
            return;
        }
        noteSelectionSource.notifyListeners("No Notes");
    }
}
