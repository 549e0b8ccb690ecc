/*
 * Gson type token for decoding the String to Integer button sort-order map.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class ButtonSortOrderType extends TypeToken<HashMap<String, Integer>> {
    public ButtonSortOrderType () {}
}
