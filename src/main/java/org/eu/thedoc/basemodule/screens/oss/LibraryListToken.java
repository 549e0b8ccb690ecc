/*
 * Captures the generic list type so Gson can build LibraryInfo elements.
 */
package org.eu.thedoc.basemodule.screens.oss;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LibraryListToken extends TypeToken<ArrayList<LibraryInfo>> {
    public LibraryListToken() {
    }
}
