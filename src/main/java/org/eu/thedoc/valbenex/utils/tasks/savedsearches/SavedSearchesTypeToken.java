package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.SavedSearchModel;

/**
 * An empty subclass, so List<SavedSearchModel> stays in its generic superclass at runtime.
 */
class SavedSearchesTypeToken extends v9.a_2<List<SavedSearchModel>> {
    public SavedSearchesTypeToken() { }
}
