/*
 * Same List<Integer> Gson type token as IntegerListTypeToken, under another name.
 */
package org.eu.thedoc.basemodule.utils.converters;

import java.util.List;

class IntegerListTypeTokenAlt
        extends com.google.gson.reflect.TypeToken<List<Integer>> {
    public IntegerListTypeTokenAlt() {
    }
}
