package app.toolbar;

import java.util.function.Predicate;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

/**
 * Mode 0 matches disabled buttons; any other mode delegates to UploadPack.r on a RevObject.
 */
public final class FilterPredicate implements Predicate {
    public final int mode;

    public FilterPredicate(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                // x ^ true equals !x.
                return ((ButtonModel) obj).enabled ^ true;
            // Other modes belong to JGit's own copy of this merged lambda; the app builds only mode 0.
            default:
                return false;
        }
    }
}
