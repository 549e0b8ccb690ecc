package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.KeyModel;
import com.google.gson.reflect.TypeToken;

/**
 * Fixes List<KeyModel> as the target type for ImportShortcutsTask's JSON read.
 */
class ShortcutListTypeToken extends TypeToken<List<KeyModel>>{
}
