/*
 * Gives Gson the List<String> type so GalleryFragment can read the args-uri JSON array.
 */
package org.eu.thedoc.gallery.screens;

import java.util.List;

class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
}
