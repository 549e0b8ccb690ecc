/*
 * Raw Predicate whose test is chosen by the kind code fixed at construction. Kind 0 keeps notes
 * that are not hidden, kind 1 delegates a Path to GC.h, and kind 2 keeps non-null strings. Any
 * other kind matches only qh.h_2.OVERRIDE_READ_ONLY. Each input must be of the type its kind casts
 * to.
 */
package app.notes.breadcrumbs;

import j$.nio.file.Path;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jgit.internal.storage.file.GC;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class NotesFilterPredicate implements Predicate {
    public final int kind;

    public NotesFilterPredicate(int n) {
        this.kind = n;
    }

    @Override
    public final boolean test(Object m) {
        switch (this.kind) {
            case 0: {
                return !((Note) m).isHidden();
            }
            case 1: {
                return GC.h((Path)m);
            }
            case 2: {
                return Objects.nonNull((String)m);
            }
            default : {
                // Identity comparison with ==, not equals.
                return (qh.c_2)m == qh.h_2.OVERRIDE_READ_ONLY;
            }
        }
    }
}
