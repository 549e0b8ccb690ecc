/*
 * Gson type token for decoding a stored scroll position int array.
 */
package org.eu.thedoc.valbenex.common.preferences;

import com.google.gson.reflect.TypeToken;

class ScrollPositionType extends TypeToken<int[]> {
    public ScrollPositionType () {}
}
