/*
 * Orders note file models by their date field, newest first.
 */
package recyclebin;

import java.util.Comparator;

import org.eu.thedoc.valbenex.databases.models.NoteFileModel;

/**
 * Sorts entries by date, newest first.
 */
public final class DeletionDateComparator implements Comparator<NoteFileModel> {
    @Override
    public int compare(NoteFileModel noteFileModel, NoteFileModel t1) {
        // The arguments are swapped, so dates 5 and 3 give a negative result and 5 sorts first.
        return Long.compare(t1.date, noteFileModel.date);
    }
}
