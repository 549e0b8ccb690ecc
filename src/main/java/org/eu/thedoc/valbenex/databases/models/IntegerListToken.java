package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import reflect.TypeHolder;

/**
 * The subclass keeps List<Integer> in its generic superclass, which survives type erasure.
 */
class IntegerListToken extends TypeHolder<List<Integer>> {
    public IntegerListToken() {
    }
}
