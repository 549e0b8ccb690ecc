/*
 * Connection callback that inserts every entity in items through a BibTexStyleDao_Impl's
 * insertAdapter and returns the list of new row ids. owner and items are fixed at construction, so
 * one instance always writes the same batch.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public final class ThemeListWriteAction implements kotlin.jvm.functions.Function1 {
    public final BibTexStyleDao_Impl owner;
    public final List items;

    public ThemeListWriteAction(BibTexStyleDao_Impl owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public Object invoke(Object o) {
        final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
        // The whole list is inserted on the single connection passed to invoke.
        return owner.insertAdapter.insertAndReturnIdsList(db, items);
    }

}
