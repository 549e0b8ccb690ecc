package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import reflect.TypeReference;

/**
 * Subclassing keeps List<Integer> readable at runtime for the JSON mapper.
 */
class ImportedButtonVersionsType extends TypeReference<List<Integer>> {
    public ImportedButtonVersionsType () {}
}
