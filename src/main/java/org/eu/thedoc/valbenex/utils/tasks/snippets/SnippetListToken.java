package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.StringPairModel;

import com.google.gson.reflect.TypeToken;

/**
 * Provide the Type of the List for JSON deserialization
 */
class SnippetListToken extends TypeToken<List<StringPairModel>> {
    /**
     * Subclassing keeps List<StringPairModel> at runtime, which erasure would otherwise drop.
     */
    public SnippetListToken() {
    }
}
