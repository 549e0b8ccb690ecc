package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

/**
 * This empty subclass keeps List<ThemeModel.Category> as its superclass type argument at runtime.
 */
class CategoryListToken extends v9.a_2<List<ThemeModel.Category>> {
}
