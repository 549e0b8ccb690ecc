/*
 * Gson type token for decoding the String to String text-shortcut map.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

class TextShortcutsType extends TypeToken<Map<String, String>> {
    public TextShortcutsType () {}
}
