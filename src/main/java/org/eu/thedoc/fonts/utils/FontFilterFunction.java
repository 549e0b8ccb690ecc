package org.eu.thedoc.fonts.utils;

import androidx.appcompat.widget.m_2;

import app.fonts.FontDao;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.KeyModelDaoImpl;

import pe.l_2;

import text.Strings;

/**
 * Two functions share this class, chosen by kind: 0 searches fonts by a query string, and any
 * other value inserts entities through the key model DAO.
 */
public final class FontFilterFunction implements l_2 {

    public final int kind;

    public final Object first;
    public final Object second;

    public FontFilterFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object h(Object owner) {
        // The casts depend on kind. For 0, first must be a FontSearchViewModel and second a
        // FontDao. Otherwise they must be a KeyModelDaoImpl and a List.
        switch (this.kind) {
            case 0: {
                FontSearchViewModel viewModel = (FontSearchViewModel)
                        this.first;
                FontDao fontDao = (FontDao) this.second;
                final String query = (String) owner;
                // Build the LIKE pattern for the query
                final String like = Strings.concat('%', "%", query);
                return m_2.c(
                        new androidx.viewpager2.widget.d_2(
                                viewModel.bounds, () -> fontDao.search(like)
                        )
                );
            }
            default: {
                final var fontModelDao = (KeyModelDaoImpl)
                        this.first;
                final var entities = (List) this.second;
                final var key = (i2.a_2) owner;
                return fontModelDao.insertAdapter
                        .S0(key, entities);
            }
        }
    }
}
