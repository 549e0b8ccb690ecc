package org.eu.thedoc.valbenex.utils.tasks.backup;

import java.util.List;

/**
 * The concrete type argument stays in this class's generic superclass, readable at runtime despite
 * erasure.
 */
class BackupListToken extends v9.a_2<List<SharedPrefsObj>> {
    public BackupListToken() {}
}
