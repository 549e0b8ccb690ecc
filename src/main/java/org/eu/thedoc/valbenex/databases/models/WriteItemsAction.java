/*
 * Deletes a list of entities through the TextSnippetDaoImpl's delete adapter in a single
 * handleMultiple call on the given connection and returns that call's result.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class WriteItemsAction implements kotlin.jvm.functions.Function1 {
    public final TextSnippetDaoImpl dao;
    public final List items;

    public WriteItemsAction(TextSnippetDaoImpl textSnippetDaoImpl, List list) {
        this.dao = textSnippetDaoImpl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.dao.__deleteAdapterOfTextSnippetModel.handleMultiple((androidx.sqlite.SQLiteConnection) obj, this.items);
    }
}
