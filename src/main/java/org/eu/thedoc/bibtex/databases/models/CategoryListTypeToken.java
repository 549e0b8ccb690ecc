/*
 * Gson type token that keeps the generic type List<ThemeModel.Category>.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

class CategoryListTypeToken extends com.google.gson.reflect.TypeToken<List<ThemeModel.Category>> {
}
