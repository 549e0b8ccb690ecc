package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteKey;
import v9.a_2;

/**
 * Fixes List<NoteKey> as the target type for ImportShortcutsTask's JSON read.
 */
class ShortcutListTypeToken extends a_2<List<NoteKey>>{
}
