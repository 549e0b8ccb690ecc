/*
 * Holds the generic List<String> type so Gson can decode a JSON array of note URIs into a typed
 * list.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class NoteUriListType extends TypeToken<List<String>> {
}
