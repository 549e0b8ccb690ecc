/*
 * Gson type token that keeps the List<Integer> type for deserialising.
 */
package org.eu.thedoc.basemodule.utils.converters;

import java.util.List;

class IntegerListTypeToken
        extends com.google.gson.reflect.TypeToken<List<Integer>> {
    public IntegerListTypeToken() {
    }
}
