/*
 * Raw Function chosen by kind. Kind 0 returns a Note's value field. Any other kind ignores the
 * Class it is given and returns a new empty HashSet on each call.
 */
package app.notes.breadcrumbs;

import java.util.HashSet;
import java.util.function.Function;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NotesValueMapper implements Function {
    public final int kind;
    public NotesValueMapper(int i) {
        kind = i;
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0: {
                Note note = (Note) object;
                return note.value;
            }
        }
        Class type = (Class) object;
        return new HashSet();
    }
}
