package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.function.BinaryOperator;

import org.eu.thedoc.valbenex.databases.models.NoteKey;

public final class FirstShortcutMerger implements BinaryOperator<NoteKey> {
    @Override
    public NoteKey apply(NoteKey a, NoteKey b) {
        // toMap passes the existing value first, so the earlier entry is kept and later duplicates
        // are dropped.
        return a;
    }
}
