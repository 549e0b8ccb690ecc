package org.eu.thedoc.valbenex.common.preferences;

import java.util.Set;

import reflect.TypeReference;

/**
 * Subclassing keeps Set<String> readable at runtime for the JSON mapper.
 */
class NavigationHistoryType extends TypeReference<Set<String>> {
    public NavigationHistoryType () {}
}
