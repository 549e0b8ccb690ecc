/*
 * Runs one of two fixed SQL jobs on the SQLiteConnection passed to invoke, chosen by the task
 * number given to the constructor. Task 0 empties the keymodel table and returns null. Any other
 * number reads every repomodel row whose syncMethod is not 'LOCAL' into a list of RepositoryModel
 * objects ordered by id. Each statement is prepared, stepped and closed within one call, and the
 * task number is the only state kept between calls.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Deletes all key models (type 0) or selects all non-local repositories
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class DatabaseTask implements Function1 {
    /**
     * Set once and read on every invoke. Only 0 is tested, so every other value, negative ones
     * included, selects the repository query.
     */
    public final int taskType;

    public DatabaseTask(int i) {
        this.taskType = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Function1.invoke declares no checked exceptions, so the outer try rethrows every
        // throwable from the cast, prepare or step unchecked.
        try {
            switch (this.taskType) {
                case 0:
                    // The argument must be a SQLiteConnection; anything else fails the cast, and
                    // the catch rethrows that failure as is.
                    SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("DELETE FROM keymodel");
                    try {
                        // A DELETE yields no rows, so one step runs it to completion. On an empty
                        // table it deletes nothing.
                        _stmt.step();
                    } finally {
                        _stmt.close();
                    }
                    return null;
                default:
                    // In SQL, NULL != 'LOCAL' is not true, so rows whose syncMethod is NULL are
                    // left out along with the 'LOCAL' ones.
                    SQLiteStatement _stmt2 = ((SQLiteConnection) obj).prepare("SELECT * FROM repomodel WHERE syncMethod != 'LOCAL' ORDER BY id ASC");
                    try {
                        // Each column index is looked up once by name before the loop, so a
                        // missing column fails here before any row is read, and the loop then
                        // reads by position.
                        int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "title");
                        int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "label");
                        int _columnIndexOfUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "uri");
                        int _columnIndexOfDefaultText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "defaultText");
                        int _columnIndexOfDateFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "dateFormat");
                        int _columnIndexOfUidRegex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "uidRegex");
                        // Table and model names differ here: 'extension' fills defaultExtension,
                        // and below 'titleOrder' fills titleParseOrder and 'bibtexFormat' fills
                        // the BibTeX format.
                        int _columnIndexOfDefaultExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "extension");
                        int _columnIndexOfSyncMechanism = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "syncMethod");
                        int _columnIndexOfEncryptionMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "encryptionMethod");
                        int _columnIndexOfTitleParseOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "titleOrder");
                        int _columnIndexOfMediaLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "mediaLocation");
                        int _columnIndexOfHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "hidden");
                        int _columnIndexOfBibtex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "bibtex");
                        int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "bibtexFormat");
                        int _columnIndexOfDrawable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "drawable");
                        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "id");
                        ArrayList _result = new ArrayList();
                        // step returns false after the last row, so no matching rows gives an
                        // empty list, never null.
                        while (_stmt2.step()) {
                            RepositoryModel repositoryModel = new RepositoryModel();
                            // Text columns keep SQL NULL as Java null.
                            repositoryModel.setTitle(_stmt2.isNull(_columnIndexOfTitle) ? null : _stmt2.getText(_columnIndexOfTitle));
                            repositoryModel.setLabel(_stmt2.isNull(_columnIndexOfLabel) ? null : _stmt2.getText(_columnIndexOfLabel));
                            repositoryModel.setUri(_stmt2.isNull(_columnIndexOfUri) ? null : _stmt2.getText(_columnIndexOfUri));
                            repositoryModel.setDefaultText(_stmt2.isNull(_columnIndexOfDefaultText) ? null : _stmt2.getText(_columnIndexOfDefaultText));
                            repositoryModel.setDateFormat(_stmt2.isNull(_columnIndexOfDateFormat) ? null : _stmt2.getText(_columnIndexOfDateFormat));
                            repositoryModel.setUidRegex(_stmt2.isNull(_columnIndexOfUidRegex) ? null : _stmt2.getText(_columnIndexOfUidRegex));
                            repositoryModel.setDefaultExtension(_stmt2.isNull(_columnIndexOfDefaultExtension) ? null : _stmt2.getText(_columnIndexOfDefaultExtension));
                            repositoryModel.setSyncMechanism(_stmt2.isNull(_columnIndexOfSyncMechanism) ? null : _stmt2.getText(_columnIndexOfSyncMechanism));
                            repositoryModel.setEncryptionMethod(_stmt2.isNull(_columnIndexOfEncryptionMethod) ? null : _stmt2.getText(_columnIndexOfEncryptionMethod));
                            repositoryModel.setTitleParseOrder(_stmt2.isNull(_columnIndexOfTitleParseOrder) ? null : _stmt2.getText(_columnIndexOfTitleParseOrder));
                            repositoryModel.setMediaLocation(_stmt2.isNull(_columnIndexOfMediaLocation) ? null : _stmt2.getText(_columnIndexOfMediaLocation));
                            // The integer becomes a boolean by comparison with zero: 1 gives true,
                            // 0 gives false.
                            repositoryModel.setHidden(((int) _stmt2.getLong(_columnIndexOfHidden)) != 0);
                            repositoryModel.setBibTex(_stmt2.isNull(_columnIndexOfBibtex) ? null : _stmt2.getText(_columnIndexOfBibtex));
                            repositoryModel.setBibTexFormat(_stmt2.isNull(_columnIndexOfFormat) ? null : _stmt2.getText(_columnIndexOfFormat));
                            repositoryModel.setDrawable(_stmt2.isNull(_columnIndexOfDrawable) ? null : _stmt2.getText(_columnIndexOfDrawable));
                            repositoryModel.setId((int) _stmt2.getLong(_columnIndexOfId));
                            _result.add(repositoryModel);
                        }
                        return _result;
                    } finally {
                        // The statement is closed once the list is built, and also when any getter
                        // throws mid-row.
                        _stmt2.close();
                    }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so it never fails and the original throwable
        // leaves unchanged. T is taken as unchecked at the call site, and the throw before the
        // call only tells the compiler that the branch ends.
        throw (T) thrown;
    }
}
