/*
 * Gson type token for decoding the list of imported shortcut versions.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class ImportedShortcutVersionsType extends TypeToken<List<Integer>> {
    public ImportedShortcutVersionsType () {}
}
