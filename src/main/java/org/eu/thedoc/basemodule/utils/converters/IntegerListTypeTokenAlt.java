package org.eu.thedoc.basemodule.utils.converters;

import java.util.List;

/**
 * Carries the same List<Integer> type argument as IntegerListTypeToken, but is a separate class.
 */
class IntegerListTypeTokenAlt
        extends v9.a_2<List<Integer>> {
    public IntegerListTypeTokenAlt() {
    }
}
