/*
 * Loads the raw content of each note that matches the current attribute, reading the note DAO's
 * cursor one page of 100 rows at a time. loadContents builds one query string from attributeModel
 * and passes it to NoteDao.getCursor with a growing offset. It keeps the content column of each
 * row until a page is null, empty or short. An error ends the load, and the rows gathered so far
 * are still returned.
 */
package britetec;

import timber.log.Timber;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;


import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class CursorAttributePopulator extends YamlAttributePopulator {
    @Override
    public final List<String> loadContents(NoteDao noteDao) {
        ArrayList<String> contents = new ArrayList<>();

        // With no value, the query is the description plus a colon, in quotes. Otherwise it is the
        // value quoted alone or between asterisks, so value x gives "x" OR "*x*".
        String query = this.attributeModel.value.isEmpty() ? "\"" + this.attributeModel.description + ":\"" : String.format("\"%1$s\" OR \"*%1$s*\"", this.attributeModel.value);

        try {
            int i = 0;
            while (true) {
                // The first argument is the row offset: 0, then 100, 200 and so on.
                Cursor cursor = noteDao.getCursor(i, query);
                if (cursor == null) {
                    return contents;
                }
                boolean hasRows;
                int count = 0;
                try {
                    hasRows = cursor.moveToFirst();
                    if (hasRows) {

                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("content");
                        do {
                            contents.add(cursor.getString(columnIndexOrThrow));
                        } while (cursor.moveToNext());

                        // The count is read after the rows, and only a full page of 100 leads to
                        // another query. For example, 250 matches are read at offsets 0, 100 and
                        // 200, and the 50-row page ends the loop.
                        count = cursor.getCount();
                    }
                } catch (Throwable e) {
                    // The cursor is closed before the rethrow so a failed page does not stay open,
                    // and any close error is attached as suppressed.
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                // Results come in pages of 100; a shorter page is the last one.
                if (!hasRows || count < 100) {
                    cursor.close();
                    return contents;
                }
                cursor.close();
                i += 100;
            }
        } catch (Exception e) {
            // Logging here means the caller gets the partial list instead of an exception.
            Timber.e(e, "Error while processing data");
        }
        return contents;
    }
}
