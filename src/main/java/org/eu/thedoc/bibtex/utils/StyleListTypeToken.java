package org.eu.thedoc.bibtex.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.ThemeModel;

/**
 * Captures List<ThemeModel> as a runtime type so Gson builds ThemeModel elements.
 */
class StyleListTypeToken extends TypeToken<List<ThemeModel>> {
}
