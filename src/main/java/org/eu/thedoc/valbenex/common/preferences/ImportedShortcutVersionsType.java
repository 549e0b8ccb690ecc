package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import reflect.TypeReference;

/**
 * Subclassing keeps List<Integer> readable at runtime despite type erasure.
 */
class ImportedShortcutVersionsType extends TypeReference<List<Integer>> {
    public ImportedShortcutVersionsType () {}
}
