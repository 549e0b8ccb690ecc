package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import reflect.TypeReference;

/**
 * Subclassing keeps List<String> readable at runtime for the JSON mapper.
 */
class DisabledPluginButtonsType extends TypeReference<List<String>> {
    public DisabledPluginButtonsType () {}
}
