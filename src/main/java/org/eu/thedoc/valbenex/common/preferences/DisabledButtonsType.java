package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import reflect.TypeReference;

/**
 * Subclassing keeps List<String> readable at runtime despite type erasure.
 */
class DisabledButtonsType extends TypeReference<List<String>> {
    public DisabledButtonsType () {}
}
