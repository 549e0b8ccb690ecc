package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Subclassing keeps List<NoteModel> as a type argument readable at runtime.
 */
class NoteListTypeToken extends v9.a_2<List<NoteModel>> {}
