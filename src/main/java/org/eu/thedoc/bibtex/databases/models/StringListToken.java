/*
 * Gson type token that keeps the generic type List<String>.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

class StringListToken extends com.google.gson.reflect.TypeToken<List<String>> {
}
