package org.eu.thedoc.valbenex.common.preferences;

import reflect.TypeReference;

/**
 * Subclassing keeps int[] readable at runtime for the JSON mapper.
 */
class ScrollPositionType extends TypeReference<int[]> {
    public ScrollPositionType () {}
}
