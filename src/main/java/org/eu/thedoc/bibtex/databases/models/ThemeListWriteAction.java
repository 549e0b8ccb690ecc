package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public final class ThemeListWriteAction implements pe.l_2 {
    public final BibTexStyleDao_Impl owner;
    public final List items;

    public ThemeListWriteAction(BibTexStyleDao_Impl owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public Object h(Object o) {
        final i2.a_2 db = (i2.a_2) o;
        // The whole list goes to insertAdapter in one call on the given database.
        return owner.insertAdapter.S0(db, items);
    }

}
