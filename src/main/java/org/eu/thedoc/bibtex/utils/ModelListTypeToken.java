/*
 * Captures List<ZoteroItem> as a runtime type so Gson builds ZoteroItem elements.
 */
package org.eu.thedoc.bibtex.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.ZoteroItem;

class ModelListTypeToken extends TypeToken<List<ZoteroItem>> {
}
