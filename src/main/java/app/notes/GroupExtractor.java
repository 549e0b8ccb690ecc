/*
 * Packs several one-line Function bodies into one class, chosen by kind at construction: kind 0
 * gives a regex match's first group, kind 1 a SortOrder's id, kind 2 the result of FS_POSIX.c on a
 * FileStore, and any other kind an empty list.
 */
package app.notes;

import j$.nio.file.FileStore;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;

import org.eclipse.jgit.util.FS_POSIX;

import ui.listeners.SortOrder;

public final class GroupExtractor implements Function {
    public final int kind;

    public GroupExtractor(int i5) {
        this.kind = i5;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Matcher.group throws if the pattern has no group 1 and returns null if that
                // group did not take part in the match.
                return ((Matcher) obj).group(1);
            case 1:
                return ((SortOrder) obj).id;
            case 2:
                return FS_POSIX.c((FileStore) obj);
            default:
                // The argument is only cast, so a non-Character throws ClassCastException; its
                // value is otherwise unused.
                Character ch = (Character) obj;
                return new ArrayList();
        }
    }
}
