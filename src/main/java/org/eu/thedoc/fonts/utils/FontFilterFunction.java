/*
 * Packs two unrelated database callbacks into one Function1, chosen by kind. Kind 0 turns a search
 * query into a LiveData of paged font results. Every other kind inserts a list of entities through
 * the key-model DAO on a given SQLite connection. What first, second and the invoke argument hold
 * depends on kind, and a mismatch fails with ClassCastException.
 */
package org.eu.thedoc.fonts.utils;

import androidx.paging.Pager;
import androidx.paging.PagingLiveData;
import androidx.sqlite.SQLiteConnection;

import fontdata.FontDao;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.KeyModelDaoImpl;

import kotlin.jvm.functions.Function1;

public final class FontFilterFunction implements Function1 {

    public final int kind;

    public final Object first;
    public final Object second;

    public FontFilterFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object owner) {
        switch (this.kind) {
            case 0: {
                FontSearchViewModel viewModel = (FontSearchViewModel)
                        this.first;
                FontDao fontDao = (FontDao) this.second;
                final String query = (String) owner;
                // Build the LIKE pattern for the query
                final String like = "%" + query + "%";
                // Example: the query sans becomes %sans%. The Pager calls the factory lambda each
                // time it needs a new PagingSource, for instance after invalidation, so every
                // source searches the same captured pattern with the view model's paging config.
                return PagingLiveData.getLiveData(
                        new Pager<>(
                                viewModel.bounds, () -> fontDao.search(like)
                        )
                );
            }
            default: {
                final var fontModelDao = (KeyModelDaoImpl)
                        this.first;
                final var entities = (List) this.second;
                final var key = (SQLiteConnection) owner;
                // Returns the row ids that the insert adapter reports for the given entities on
                // that connection.
                return fontModelDao.insertAdapter
                        .insertAndReturnIdsList(key, entities);
            }
        }
    }
}
