/*
 * Gson type token for decoding navigation history as a string set.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.Set;

import com.google.gson.reflect.TypeToken;

class NavigationHistoryType extends TypeToken<Set<String>> {
    public NavigationHistoryType () {}
}
