package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.StringPairModel;

import reflection.TypeReference;

/**
 * Provide the Type of the List for JSON deserialization
 */
class SnippetListToken extends TypeReference<List<StringPairModel>> {
    /**
     * Subclassing keeps List<StringPairModel> at runtime, which erasure would otherwise drop.
     */
    public SnippetListToken() {
    }
}
