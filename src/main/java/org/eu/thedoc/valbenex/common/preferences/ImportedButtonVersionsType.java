/*
 * Gson type token for decoding the list of imported button versions.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class ImportedButtonVersionsType extends TypeToken<List<Integer>> {
    public ImportedButtonVersionsType () {}
}
