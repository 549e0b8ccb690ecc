package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteKey;
import com.google.gson.reflect.TypeToken;

/**
 * Fixes List<NoteKey> as the target type for ImportShortcutsTask's JSON read.
 */
class ShortcutListTypeToken extends TypeToken<List<NoteKey>>{
}
