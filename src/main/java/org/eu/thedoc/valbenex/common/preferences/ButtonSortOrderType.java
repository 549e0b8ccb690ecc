package org.eu.thedoc.valbenex.common.preferences;

import java.util.HashMap;

import reflect.TypeReference;

/**
 * Subclassing keeps HashMap<String, Integer> readable at runtime despite erasure.
 */
class ButtonSortOrderType extends TypeReference<HashMap<String, Integer>> {
    public ButtonSortOrderType () {}
}
