/*
 * A second Gson type token for List<Note>, the same as NoteListTypeToken.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

class NoteListTypeTokenAlt extends com.google.gson.reflect.TypeToken<List<Note>> {}
