/*
 * Gson type token for decoding the disabled-button list of strings.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class DisabledButtonsType extends TypeToken<List<String>> {
    public DisabledButtonsType () {}
}
