/*
 * Wraps the generic type List<String> so Gson can rebuild a JSON string array.
 */
package org.eu.thedoc.valbenex.common.dialog;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class ChipListType extends TypeToken<List<String>> {
    public ChipListType() {}
}
