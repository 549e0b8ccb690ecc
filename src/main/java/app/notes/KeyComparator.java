/*
 * Orders notes by their accessed value, largest first, because it compares the right note against
 * the left.
 */
package app.notes;

import java.util.Comparator;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ((Note) right).accessed.compareTo(((Note) left).accessed);
    }
}
