/*
 * Gson type token for decoding the disabled plugin-button string list.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class DisabledPluginButtonsType extends TypeToken<List<String>> {
    public DisabledPluginButtonsType () {}
}
