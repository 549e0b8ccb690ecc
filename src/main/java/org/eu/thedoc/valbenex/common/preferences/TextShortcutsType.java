package org.eu.thedoc.valbenex.common.preferences;

import java.util.Map;

import reflect.TypeReference;

/**
 * Subclassing keeps Map<String, String> readable at runtime despite erasure.
 */
class TextShortcutsType extends TypeReference<Map<String, String>> {
    public TextShortcutsType () {}
}
