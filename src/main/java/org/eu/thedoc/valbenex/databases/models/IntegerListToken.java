/*
 * Captures the generic type List<Integer> at runtime for Gson deserialization.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class IntegerListToken extends TypeToken<List<Integer>> {
    public IntegerListToken() {
    }
}
