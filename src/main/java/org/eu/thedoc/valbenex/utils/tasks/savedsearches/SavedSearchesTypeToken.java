/*
 * Captures List<SortableItemModel> as a Gson TypeToken, so SavedSearchesLoadTask can read JSON
 * into that generic list.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

class SavedSearchesTypeToken extends TypeToken<List<SortableItemModel>> {
    public SavedSearchesTypeToken() { }
}
